package app.galtaren.adapter;

import android.view.View;

public final class StickerItemClickListener implements View.OnClickListener {

    public final StickerPackAdapter.StickerViewHolder holder;

    public final int position;

    public StickerItemClickListener(StickerPackAdapter.StickerViewHolder holder, int position) {
        this.holder = holder;
        this.position = position;
    }

    /**
     * Clicking the item that is already selected does nothing.
     */
    @Override
    public final void onClick(View view) {
        if (holder.adapter.selectedPosition != position) {
            // Refresh the old and the new selection, then report the click.
            holder.adapter.notifyItemChanged(holder.adapter.selectedPosition);
            holder.adapter.notifyItemChanged(position);
            // The callback receives holder.getAdapterPosition(), not the bound position. selectedPosition still
            // holds the old value while the callback runs.
            holder.adapter.onStickerPackClick.invoke(holder.getAdapterPosition());
            holder.adapter.selectedPosition = position;
        }
    }
}
