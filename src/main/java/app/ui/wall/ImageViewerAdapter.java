/*
 * Binds ImageItems into StickerItemBinding rows. Each row loads the shared baseUrl prefix plus the
 * item's path through Glide, as a GIF or as a bitmap depending on the URL. While the request runs,
 * the binding's loading bar shows, and GifLoadListener or ImageLoadListener hides it. A tap on the
 * image resolves the holder's current position and gives that item to the ImageViewerActivity
 * reached through the listener.
 */
package app.ui.wall;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.gif.callbacks.ImageViewerActivityCallback;
import app.model.image.ImageItem;
import app.ui.binding.StickerItemBinding;

import com.welritia.picturesque.gif.ImageViewerActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.request.RequestOptions;

import java.util.Arrays;
import java.util.List;

public class ImageViewerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Static, so all instances share it and the adapter constructed last sets the prefix for every
     * row.
     */
    public static String baseUrl;
    public List<ImageItem> items;
    public OnItemClickListener listener;

    public interface OnItemClickListener {
    }

    public ImageViewerAdapter(String baseUrl, ImageViewerActivity.Category category, List<ImageItem> items, Context context) {
        Arrays.asList(new ImageViewerActivity.Category[]{ImageViewerActivity.Category.GIF,
                ImageViewerActivity.Category.STICKERS_DASHBOARD, ImageViewerActivity.Category.BOY_ACCESSORIES,
                ImageViewerActivity.Category.GIRL_ACCESSORIES});
        this.items = items;
        this.baseUrl = baseUrl;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        StickerItemBinding binding = StickerItemBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
        return new ImageViewHolder(binding);
    }

    @Override
    public long getItemId(int position) {
        // Item ids are the positions themselves.
        return position;
    }


    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder1, final int position) {
        ImageViewHolder holder = (ImageViewHolder) holder1;

        holder.bind(items.get(position));
    }


    @Override
    public int getItemCount() {
        return items.size();
    }


    public class ImageViewHolder extends RecyclerView.ViewHolder {
        public StickerItemBinding binding;

        public ImageViewHolder(StickerItemBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }

        public void bind(final ImageItem sticker) {
            final DecodeFormat imageEncodeFormat = DecodeFormat.PREFER_ARGB_8888;

            // The full URL is the shared prefix plus the item's relative path.
            String imageUrl = baseUrl + sticker.imageUrl;

            binding.loadingBar.setVisibility(View.VISIBLE);
            RequestManager glideRequestMgr = Glide.with(binding.stickerImage.getContext());
            // clear any earlier request on the image view
            glideRequestMgr.clear(binding.stickerImage);
            // Blanks the recycled view so the previous item's image does not show while the new
            // one loads.
            binding.stickerImage.setImageDrawable(null);

            // Any URL containing gif in any letter case, anywhere including the prefix, takes the
            // GIF branch; everything else is loaded as a bitmap.
            if (imageUrl.toLowerCase().contains("gif")) {

                RequestBuilder gifRequest = Glide.with(binding.stickerImage.getContext()).asGif();
                // the URL to load
                gifRequest.load(imageUrl);
                // Integer.MIN_VALUE for both sides is Glide's marker for the image's full size, so
                // nothing is downscaled; the timeout is 240000 ms, four minutes.
                RequestBuilder gifImage = gifRequest.apply(RequestOptions.timeoutOf(240000).override(Integer.MIN_VALUE, Integer.MIN_VALUE).format(imageEncodeFormat));
                gifImage.listener(new GifLoadListener(this));
                gifImage.into(binding.stickerImage);

            } else {

                RequestBuilder request = Glide.with(binding.stickerImage.getContext()).asBitmap();
                // the URL to load
                request.load(imageUrl);
                RequestBuilder image = request.apply(RequestOptions.timeoutOf(240000).override(Integer.MIN_VALUE, Integer.MIN_VALUE).format(imageEncodeFormat));
                image.listener(new ImageLoadListener(this));
                image.into(binding.stickerImage);

            }


            // Set on every bind; the click looks up its item by the holder's current adapter
            // position, not the position it was bound at.
            binding.stickerImage.setOnClickListener(view -> onItemClick(view));

        }

        public void onItemClick(View view) {
            // NO_POSITION means the holder has no current position, and the click is then ignored,
            // as it is when no listener is set.
            int position = getAdapterPosition();
            if (listener != null && position != RecyclerView.NO_POSITION) {
                ImageItem item = items.get(position);
                // listener must be an ImageViewerActivityCallback; its activity receives the item
                // and shows it.
                ImageViewerActivity activity = ((ImageViewerActivityCallback) listener).activity;
                activity.selectedItem = item;
                activity.showSelectedImage(false);
            }
        }

    }

}
