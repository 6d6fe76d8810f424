/*
 * Shows sticker pack tiles with the same layout and loading options as the fashion categories.
 * Each holder keeps its own WallCategoryImageTarget. selectedPosition marks the one highlighted
 * tile and is shared between the adapter and its holders. Tapping a new tile redraws both affected
 * tiles, shows the fragment's loader and asks StickerPackFragment to show the chosen pack.
 */
package app.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.welritia.picturesque.R;

import app.util.LoaderDialog;
import app.sticker.pack.StickerPack;
import app.sticker.pack.StickerPackFragment;
import app.sticker.pack.PackClickHandler;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.request.RequestOptions;

import java.util.List;

public class StickerCategoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public Context context;
    /**
     * Starts at 0, so the first pack shows as selected before any tap.
     */
    public int selectedPosition = 0;
    public StickerCategoryListener listener;
    public String baseUrl;
    public List<StickerPack> items;

    public StickerCategoryAdapter(Context ctx, String imagesUrl, List<StickerPack> items,
                                  StickerCategoryListener listener) {
        this.items = items;
        this.baseUrl = imagesUrl;
        this.listener = listener;
        context = ctx;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        StickerViewHolder wallViewHolder = (StickerViewHolder) holder;
        StickerPack item = items.get(position);
        RequestBuilder<Bitmap> builder = Glide.with(context)
                .asBitmap();

        // baseUrl and the pack's image path are joined with no separator.
        builder.load(baseUrl + item.image);

        // The previous target is cleared only when one exists, which skips the first bind of a
        // fresh holder.
        if (wallViewHolder.imageTarget != null) {
            Glide.with(context).clear(wallViewHolder.imageTarget);
        }
        // A new target is made on every bind and stored before into(), so the next bind can clear
        // it.
        wallViewHolder.imageTarget = new WallCategoryImageTarget(wallViewHolder);
        // Integer.MIN_VALUE is Glide's original-size value, and 240000 ms is a four-minute
        // timeout.
        builder.apply(RequestOptions.timeoutOf(240000).override(Integer.MIN_VALUE, Integer.MIN_VALUE).format(DecodeFormat.PREFER_ARGB_8888))
                .into(wallViewHolder.imageTarget);

        // Visibility is set both ways because recycled holders keep their last state.
        if (selectedPosition == position) {
            wallViewHolder.selectedBackground.setVisibility(View.VISIBLE);
        } else {
            wallViewHolder.selectedBackground.setVisibility(View.GONE);
        }


        // Unlike the fashion adapter, the pack is not captured here; it is read by position when
        // the tap happens.
        wallViewHolder.itemView.setOnClickListener(v -> wallViewHolder.onItemClick(v));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context)
                .inflate(R.layout.item_fashion_category, parent, false);
        return new StickerViewHolder(view);
    }

    /**
     * Has no methods. onItemClick casts any non-null listener to PackClickHandler, so any other
     * implementation throws ClassCastException on tap.
     */
    public interface StickerCategoryListener {
    }

    public class StickerViewHolder extends RecyclerView.ViewHolder {

        public ImageView image, selectedBackground;
        private WallCategoryImageTarget imageTarget;

        public StickerViewHolder(View view) {
            super(view);
            image = view.findViewById(R.id.ivCategoryImage);
            selectedBackground = view.findViewById(R.id.ivCategoryImageBg);
        }

        public void onItemClick(View view) {
            int pos = getAdapterPosition();
            // A tap on the selected tile is ignored. The two notifyItemChanged calls schedule
            // rebinds that happen after selectedPosition is updated below.
            if (selectedPosition != pos) {
                StickerCategoryAdapter.this.notifyItemChanged(selectedPosition);
                StickerCategoryAdapter.this.notifyItemChanged(pos);
                if (listener != null) {
                    // Reads the pack by the holder's current adapter position, so a change to the
                    // list since binding is picked up.
                    StickerPack pack = items.get(pos);
                    // The listener is a PackClickHandler; load the chosen pack in its fragment
                    PackClickHandler handler = (PackClickHandler) listener;
                    // The loader is shown before showPack, and only if the fragment has created
                    // one.
                    LoaderDialog loaderDialog = handler.fragment.progressDialog;
                    if (loaderDialog != null) {
                        loaderDialog.show();
                    }
                    StickerPackFragment.showPack(handler.fragment, pack);
                }
                // Updated even when listener is null, so the highlight still moves.
                selectedPosition = pos;
            }
        }
    }
}
