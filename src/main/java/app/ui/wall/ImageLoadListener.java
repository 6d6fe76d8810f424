package app.ui.wall;

import android.graphics.Bitmap;
import android.view.View;

import androidx.annotation.Nullable;

import app.util.AppLogger;
import i.d.a.m.a;
import i.d.a.m.u.r_2;
import i.d.a.q.j.j_2;

/**
 * Used for the non-GIF images in ImageViewerAdapter. It hides the loading bar on both success and
 * failure, so the spinner never outlives the request.
 */
public class ImageLoadListener implements i.d.a.q.f_2 {
    public final ImageViewerAdapter.ImageViewHolder holder;

    public ImageLoadListener(ImageViewerAdapter.ImageViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public boolean k(@Nullable r_2 e, Object model, j_2 target, boolean isFirstResource) {

        // The bar is hidden before logging, so the spinner goes away even if building the log
        // message throws.
        holder.binding.loadingBar.setVisibility(View.GONE);
        AppLogger.logError("EndlessAdapter", "onLoadFailed: " + e.getMessage() + "  string :- " + e.toString());
        return false;
    }

    @Override
    public boolean d(Object resource, Object model, j_2 target, a dataSource, boolean isFirstResource) {

        Bitmap bitmap = (Bitmap) resource;
        holder.binding.loadingBar.setVisibility(View.GONE);

        return false;
    }
}
