/*
 * Binds ImageItems into full-size wall pages, each loading the shared baseUrl prefix plus the
 * item's path through Glide at full size with a 240-second timeout. URLs containing gif load as
 * animated drawables straight into the ImageView. Others are decoded to bitmaps and delivered
 * through a CustomTarget kept on the holder, so the holder's next bind can clear it. A result
 * hides the holder's progress bar and a failure shows it. getImageName and getImageUrl give a
 * position's relative path or full URL.
 */
package app.ui.wall;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.welritia.picturesque.R;

import app.model.image.ImageItem;
import app.util.AppLogger;

import java.util.List;

public class WallAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Static, so the adapter constructed last sets the prefix for all instances.
     */
    public static String baseUrl;
    public List<ImageItem> items;

    public WallAdapter(String baseUrl, List<ImageItem> items, Context context) {
        this.items = items;
        this.baseUrl = baseUrl;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_wall_of_day, parent, false);
        return new WallViewHolder(view);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Each position is its own view type, so a holder is only reused for the same position.
        return position;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder1, final int position) {
        final DecodeFormat imageEncodeFormat = DecodeFormat.PREFER_ARGB_8888;

        WallViewHolder holder = (WallViewHolder) holder1;

        String imageUrl = baseUrl + items.get(position).imageUrl;
        AppLogger.logError("EndlessAdapter", "onBindViewHolder: " + position + " --> " + imageUrl);
        // Cancels this holder's previous bitmap target, if any; its onLoadCleared then resets the
        // view.
        Glide.with(holder.image.getContext()).clear(holder.imageTarget);

        // Any URL containing gif in any letter case, prefix included, goes down the GIF branch.
        if (imageUrl.toLowerCase().contains("gif")) {

            RequestBuilder request = Glide.with(holder.image.getContext()).asGif();
            // the URL to load
            request.load(imageUrl);
            // Integer.MIN_VALUE on both sides asks Glide for the image's full size.
            RequestBuilder image = request.apply(RequestOptions.timeoutOf(240000).override(Integer.MIN_VALUE, Integer.MIN_VALUE).format(imageEncodeFormat));

            image.listener(new RequestListener() {
                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target target, boolean isFirstResource) {
                            // On failure the progress bar is shown rather than hidden.
                            holder.progress.setVisibility(View.VISIBLE);
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Object resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
                            GifDrawable gifDrawable = (GifDrawable) resource;

                            holder.progress.setVisibility(View.GONE);

                            return false;
                        }
                    });
            image.into(holder.image);
        } else {
            RequestBuilder request = Glide.with(holder.image.getContext())
                    .asBitmap();
            // the URL to load
            request.load(imageUrl);
            RequestBuilder image = request.apply(RequestOptions.timeoutOf(240000).override(Integer.MIN_VALUE, Integer.MIN_VALUE).format(imageEncodeFormat));

            image.listener(new RequestListener() {
                @Override
                public boolean onLoadFailed(@Nullable GlideException e, Object model, Target target, boolean isFirstResource) {
                    holder.progress.setVisibility(View.VISIBLE);
                    AppLogger.logError("EndlessAdapter", "onLoadFailed: " + e.getMessage() + "  string :- " + e.toString());
                    return false;
                }

                @Override
                public boolean onResourceReady(Object resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
                    // Returning false passes the bitmap on to the CustomTarget below, which does
                    // the display.
                    Bitmap bitmap = (Bitmap) resource;
                    return false;
                }
            });
            // into() returns the target it was given, kept on the holder for the clear at the
            // start of the next bind.
            holder.imageTarget = image.into(
            new CustomTarget() {
                @Override
                public void onResourceReady(Object resource, Transition transition) {
                    holder.image.setImageBitmap((Bitmap) resource);
                    // The bar is hidden here, when the bitmap is delivered, rather than in the
                    // listener.
                    holder.progress.setVisibility(View.GONE);
                }

                @Override
                public void onLoadCleared(@Nullable Drawable placeholder) {
                    // Glide calls this when the request is cleared, after which the view must stop
                    // showing the bitmap because Glide may reuse it; no placeholder is configured,
                    // so this sets null.
                    holder.image.setImageDrawable(placeholder);

                }
            }
            );
        }
    }


    @Override
    public int getItemCount() {
        return items.size();
    }


    public String getImageName(int position) {
        // Returns the stored relative path without the prefix.
        return items.get(position).imageUrl;
    }

    public String getImageUrl(int position) {
        // Prefix plus path, as loaded on bind: a base of B/ and a path of x.jpg give B/x.jpg.
        return baseUrl + items.get(position).imageUrl;
    }


    public static class WallViewHolder extends RecyclerView.ViewHolder {
        public ImageView image;
        public ProgressBar progress;
        /**
         * Last bitmap target started for this holder; only the bitmap branch sets it, and it is
         * null before that.
         */
        Target imageTarget;

        public WallViewHolder(View itemView) {
            super(itemView);

            image = (ImageView) itemView.findViewById(R.id.image);
            progress = (ProgressBar) itemView.findViewById(R.id.wall_image_progress);
        }

    }

}
