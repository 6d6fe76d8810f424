/*
 * Glide listener for bitmap loads in an ImageViewerAdapter row. It hides the holder's loading bar
 * when the request ends and logs the error message on failure.
 */
package app.ui.wall;

import android.graphics.Bitmap;
import android.view.View;

import androidx.annotation.Nullable;

import app.util.AppLogger;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

public class ImageLoadListener implements RequestListener {
    public final ImageViewerAdapter.ImageViewHolder holder;

    public ImageLoadListener(ImageViewerAdapter.ImageViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target target, boolean isFirstResource) {

        holder.binding.loadingBar.setVisibility(View.GONE);
        // Logged under the tag EndlessAdapter, the same tag WallAdapter uses for its failure log.
        AppLogger.logError("EndlessAdapter", "onLoadFailed: " + e.getMessage() + "  string :- " + e.toString());
        return false;
    }

    @Override
    public boolean onResourceReady(Object resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {

        Bitmap bitmap = (Bitmap) resource;
        holder.binding.loadingBar.setVisibility(View.GONE);

        // Returning false lets Glide set the bitmap on the target itself.
        return false;
    }
}
