/*
 * Shows a list of EffectItem thumbnails with labels and tracks one selected position. Tapping a
 * thumbnail that is not already selected asks RecyclerView to rebind the old and new rows, passes
 * that item's Filter to the OnEffectSelectedListener, and stores the new position.
 * onBindViewHolder then reads that position to pick the selected or plain border. Sizes and text
 * size in the holder come from ScreenScaler, so they follow the screen.
 */
package app.ui.effects;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.welritia.picturesque.R;
import com.nineoldandroids.view.ViewHelper;
import com.nineoldandroids.view.ViewPropertyAnimator;

import app.util.AppLogger;
import app.util.ScreenScaler;
import app.util.TypefaceCache;

import java.util.List;

public class EffectsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public final String TAG = EffectsAdapter.class.getSimpleName();

    public Context context;
    public int selectedPosition;

    public List<EffectItem> effects;
    public OnEffectSelectedListener listener;


    public EffectsAdapter(Context context, List<EffectItem> effectItems, OnEffectSelectedListener listener) {
        super();

        // Logs the item count; effectItems must not be null, since size() is called on it here.
        AppLogger.logError(TAG, "Effects Adapter has " + effectItems.size() + " items");

        this.context = context;
        this.effects = effectItems;
        this.listener = listener;
        // -1 matches no row, so nothing is highlighted until the first tap.
        selectedPosition = -1;
    }


    @Override
    public int getItemCount() {
        return effects.size();
    }


    public static class EffectViewHolder extends RecyclerView.ViewHolder {
        public ImageView image;
        public TextView nameView;
        public FrameLayout frame;
        /**
         * Reference values converted by ScreenScaler: 90 units for the thumbnail width and 30 for
         * the label height.
         */
        public int imageWidth = ScreenScaler.getInstance().scaleWidth(90);
        public int imagePadding;
        public int nameHeight = ScreenScaler.getInstance().scaleHeight(30);
        public TypefaceCache nameFont;

        public float nameTextSize;
        public FrameLayout.LayoutParams nameParams;
        public RecyclerView.LayoutParams imageParams;

        public EffectViewHolder(final Context context, View view) {
            super(view);
            int imageMargin = ScreenScaler.getInstance().scaleWidth(10);
            int nameMargin = ScreenScaler.getInstance().scaleWidth(4);
            int nameMarginTop = ScreenScaler.getInstance().scaleHeight(4);
            imagePadding = ScreenScaler.getInstance().scaleWidth(10);

            nameTextSize = ScreenScaler.getInstance().scaleTextSize(20f);

            image = (ImageView) view.findViewById(R.id.effects_img);
            nameView = (TextView) view.findViewById(R.id.effects_name);
            frame = (FrameLayout) view.findViewById(R.id.frm_main);
            nameFont = new TypefaceCache(context);


            // The frame's RecyclerView layout params receive the scaled width, which fixes each
            // item's width.
            imageParams = ScreenScaler.getInstance().getRecyclerLayoutParams(frame);

            imageParams.width = imageWidth;
            image.setPadding(imagePadding, imagePadding, imagePadding, imagePadding);

            nameParams = ScreenScaler.getInstance().getFrameLayoutParams(nameView);
            nameParams.height = nameHeight;

            // The scaled value is used as raw pixels.
            nameView.setTextSize(TypedValue.COMPLEX_UNIT_PX, nameTextSize);

            nameView.setTypeface(nameFont.regular);
        }
    }


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.list_effects_item, parent, false);
        // The holder gets the adapter's context, used for its TypefaceCache, while inflation uses
        // the parent's context.
        EffectsAdapter.EffectViewHolder viewHolder = new EffectsAdapter.EffectViewHolder(context, view);
        return viewHolder;
    }


    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        final EffectItem item = effects.get(position);
        EffectsAdapter.EffectViewHolder viewHolder = (EffectsAdapter.EffectViewHolder) holder;
        viewHolder.image.setImageBitmap(item.thumbnail);
        viewHolder.image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        viewHolder.nameView.setText(item.label);

        // Rebinding after a tap is what moves the highlight from one row to the other.
        if (position == selectedPosition) {
            viewHolder.frame.setBackgroundResource(R.drawable.item_border_trans_selected);
        } else {
            viewHolder.frame.setBackgroundResource(R.drawable.item_border_trans);
        }

        ImageView imageView = viewHolder.image;

        // fade the thumbnail in
        ViewHelper.setAlpha(imageView, 0f);
        // Alpha is reset to 0 on every bind, so recycled views fade in again over 250 ms.
        ViewPropertyAnimator.animate(imageView)
                .alpha(1f)
                .setDuration(250L)
                .start();


        viewHolder.image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping the row that is already selected does nothing, so the listener fires
                // once per change of selection.
                if (selectedPosition != position) {
                    // refresh the previously and the newly selected items
                    notifyItemChanged(selectedPosition);
                    notifyItemChanged(position);
                    // The listener receives only the Filter, not the position or the item.
                    listener.onEffectSelected(item.filter);
                    // Set after the notify calls; the requested rebinds run on a later layout
                    // pass, so both rows read this new value.
                    selectedPosition = position;
                }
            }
        });
    }
}
