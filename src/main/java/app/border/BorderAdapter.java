/*
 * Shows a horizontal strip of border thumbnails from a list of Sticker bitmaps and keeps one of
 * them highlighted as the current choice. onCreateViewHolder inflates each tile and
 * BorderViewHolder sizes it with ScreenScaler. onBindViewHolder draws the bitmap, picks the
 * selected or plain background by comparing against selectedPosition, and fades the image in. A
 * tap on an unselected tile rebinds the old and new tiles, reports the sticker to the
 * StickerListener with the tag "Border", and then records the new selection.
 */
package app.border;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.welritia.picturesque.R;
import com.nineoldandroids.view.ViewHelper;
import com.nineoldandroids.view.ViewPropertyAnimator;

import app.callbacks.Sticker;
import app.callbacks.StickerListener;
import app.util.AppLogger;
import app.util.ScreenScaler;

import java.util.List;

public class BorderAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    public List<Sticker> items;
    public Context context;
    public StickerListener listener;
    /**
     * Adapter position of the highlighted tile; -1 means nothing is selected yet, so no tile
     * matches in onBindViewHolder.
     */
    public int selectedPosition = -1;

    public BorderAdapter(Context context, List<Sticker> items, StickerListener listener) {
        AppLogger.logError("a","Border Adapter has "+ items.size() + " items");
        this.context = context;
        this.items = items;
        this.listener = listener;

    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, final int position) {
        final Sticker sticker = items.get(position);
        final BorderAdapter.BorderViewHolder holder = (BorderAdapter.BorderViewHolder) viewHolder;
        holder.image.setImageBitmap(sticker.bitmap);
        holder.image.setScaleType(ImageView.ScaleType.FIT_CENTER);
        AppLogger.logError("a", "last AND current : " +selectedPosition + " AND " + holder.getAdapterPosition());

        Log.d("a", "onBindViewHolder: last POS: " + selectedPosition);


        // Recycled holders keep their old background, so both branches set one explicitly.
        if (selectedPosition == position) {
            Log.d("a", "onBindViewHolder: pos: " + position);
            holder.frame.setBackgroundResource(R.drawable.item_border_trans_selected);

        } else {
            Log.d("a", "onBindViewHolder: pos ELSE: " + position);
            holder.frame.setBackgroundResource(R.drawable.item_border_trans);
        }

        // fade the image in from fully transparent
        ViewHelper.setAlpha(holder.image, 0.0F);

        ViewPropertyAnimator.animate(holder.image).alpha(1.0F).setDuration(250L).start();


        // The listener captures the position from this bind; a fresh listener is installed on
        // every bind, so it is replaced whenever the tile is rebound.
        holder.image.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                AppLogger.logError("a", "onClick: ");

                // Tapping the tile that is already selected does nothing, so the listener is not
                // called twice for the same choice.
                if (selectedPosition != position) {
                    // Both notifications only schedule rebinds; those run on a later layout pass,
                    // after selectedPosition is updated below, so the old tile gets the plain
                    // background and the new one the selected background.
                    notifyItemChanged(selectedPosition);
                    notifyItemChanged(position);
                    listener.onStickerSelected(sticker, "Border");
                    selectedPosition = position;
                }
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View root = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_overlays_item, parent, false);

        // The holder is given the adapter's own context rather than the parent's.
        BorderViewHolder borderViewHolder = new BorderViewHolder(context, root);
        return borderViewHolder;
    }


    /**
     * Caches the tile's image and frame and gives the item a width derived from ScreenScaler when
     * each holder is built.
     */
    public static class BorderViewHolder extends RecyclerView.ViewHolder {


        public ImageView image;

        /**
         * Computed once per holder from ScreenScaler.scaleWidth(90) and scaleWidth(10).
         */
        public int frameWidth = ScreenScaler.getInstance().scaleWidth(90);
        public int padding = ScreenScaler.getInstance().scaleWidth(10);
        public FrameLayout frame;
        public RecyclerView.LayoutParams layoutParams;

        public BorderViewHolder(Context context, View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.sticker_img);
            frame = itemView.findViewById(R.id.frm_main);
            ResourcesCompat.getFont(context, R.font.roboto_regular);

            // The width from ScreenScaler's params is replaced by frameWidth so every tile gets
            // the same width.
            layoutParams = ScreenScaler.getInstance().getRecyclerLayoutParams(frame);
            layoutParams.width = frameWidth;
            ScreenScaler.getInstance().applyScale(image);
            image.setPadding(padding, 0, padding, 0);
        }
    }


}
