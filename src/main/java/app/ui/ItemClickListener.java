/*
 * Click handler for one image cell that forwards its bound item to the adapter's item listener.
 */
package app.ui;

import android.view.View;

import app.model.image.ImageItem;

public class ItemClickListener implements View.OnClickListener {
    public final NativeAdAdapter.ItemViewHolder holder;
    public final ImageItem item;

    public ItemClickListener(NativeAdAdapter.ItemViewHolder holder, ImageItem imgItem) {
        this.holder = holder;
        this.item = imgItem;
    }

    @Override
    public void onClick(View view) {
        // The listener is read from the adapter at tap time, not when this object is built, so a
        // listener set or replaced later still applies; with none set the tap does nothing.
        NativeAdAdapter.OnItemClickListener listener = holder.getAdapter().listener;
        if (listener != null) {
            listener.onItemClick(item);
        }
    }
}
