/*
 * Shows category tiles for a list of ImageItem entries. Each tile's bitmap is fetched from
 * imageBaseUrl joined with the item's imageUrl, and is delivered through a CategoryImageTarget
 * kept on the holder. The adapter and its holders share selectedPosition, which decides the one
 * tile showing its selection background. Tapping a different tile redraws the old and new tiles,
 * tells the listener, then stores the new index.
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

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;

import app.model.image.ImageItem;

import java.util.List;

public class FashionCategoryAdapter extends RecyclerView.Adapter {

    public final Context context;
    /**
     * Starts at 0, so the first tile shows as selected before any tap.
     */
    public int selectedPosition = 0;
    public OnCategorySelectedListener listener;
    public final String imageBaseUrl;
    public List<ImageItem> items;

    public FashionCategoryAdapter(Context ctx, String imageBaseUrl, List<ImageItem> items,
                                  OnCategorySelectedListener listener) {
        context = ctx;
        this.items = items;
        this.imageBaseUrl = imageBaseUrl;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        CategoryViewHolder categoryViewHolder = (CategoryViewHolder) holder;
        ImageItem item = items.get(position);

        // Clears the target kept from this holder's previous binding, so a recycled holder stops
        // its old load before the new one starts.
        Glide.with(context).clear(categoryViewHolder.imageTarget);
        RequestBuilder<Bitmap> builder = Glide.with(context)
                .asBitmap();
        // The two strings are joined with no separator, so imageBaseUrl must already end where the
        // item path begins.
        builder.load(imageBaseUrl + item.imageUrl);

        // Integer.MIN_VALUE for both sides is Glide's original-size value, so the bitmap is
        // decoded at full size. The timeout is 240000 ms, which is four minutes. The returned
        // target is stored so the next bind of this holder can clear it.
        categoryViewHolder.imageTarget = builder.apply(RequestOptions.timeoutOf(240000).override(Integer.MIN_VALUE, Integer.MIN_VALUE).format(DecodeFormat.PREFER_ARGB_8888))
                .into(new CategoryImageTarget(categoryViewHolder));

        // Every bind sets visibility both ways, because a recycled holder may still show the
        // background from an earlier tile.
        if (selectedPosition == position) {
            categoryViewHolder.selectedBackground.setVisibility(View.VISIBLE);
        } else {
            categoryViewHolder.selectedBackground.setVisibility(View.GONE);
        }


        // The listener captures the item bound here, and that item is what gets passed to the
        // category listener.
        categoryViewHolder.itemView.setOnClickListener(v -> categoryViewHolder.onItemClick(item, v));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context)
                .inflate(R.layout.item_fashion_category, parent, false);
        return new CategoryViewHolder(view);
    }

    public interface OnCategorySelectedListener {
        void onCategorySelected(ImageItem item);
    }

    public class CategoryViewHolder extends RecyclerView.ViewHolder {

        public ImageView image, selectedBackground;
        Target<Bitmap> imageTarget;

        public CategoryViewHolder(View view) {
            super(view);
            image = view.findViewById(R.id.ivCategoryImage);
            selectedBackground = view.findViewById(R.id.ivCategoryImageBg);
        }

        public void onItemClick(ImageItem item, View view) {
            int clicked = getAdapterPosition();
            // A tap on the tile that is already selected does nothing. notifyItemChanged only
            // schedules a rebind, so selectedPosition already holds the new index when the two
            // tiles are redrawn.
            if (selectedPosition != clicked) {
                FashionCategoryAdapter.this.notifyItemChanged(selectedPosition);
                FashionCategoryAdapter.this.notifyItemChanged(clicked);

                if (listener != null)
                    listener.onCategorySelected(item);
                selectedPosition = clicked;
            }
        }
    }
}
