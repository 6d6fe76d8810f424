/*
 * Glide listener for GIF loads in an ImageViewerAdapter row: it hides the holder's loading bar
 * when the request succeeds or fails.
 */
package app.ui.wall;

import android.view.View;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

public class GifLoadListener implements RequestListener {
    public final ImageViewerAdapter.ImageViewHolder holder;

    public GifLoadListener(ImageViewerAdapter.ImageViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public boolean onResourceReady(Object resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {

        GifDrawable gifDrawable = (GifDrawable) resource;
        holder.binding.loadingBar.setVisibility(View.GONE);

        // Returning false lets Glide hand the resource to its target as usual.
        return false;
    }

    @Override
    public boolean onLoadFailed(GlideException e, Object model, Target target, boolean isFirstResource) {
        // The bar is hidden on failure too, so it does not keep spinning once the request has
        // ended.
        holder.binding.loadingBar.setVisibility(View.GONE);
        return false;
    }

}
