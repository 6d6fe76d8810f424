/*
 * Glide request listener that logs failed image loads and otherwise leaves the request alone. Both
 * callbacks return false, so Glide still updates the target itself.
 */
package app.ui;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import app.util.AppLogger;

public class GlideLoadListener implements RequestListener {

    public GlideLoadListener(NativeAdAdapter.ItemViewHolder viewHolder) {
    }

    @Override
    public boolean onLoadFailed(GlideException e, Object model, Target target, boolean isFirstResource) {
        // Logs the exception message and its full string form under a fixed tag.
        AppLogger.logError("EndlessAdapter", "onLoadFailed: " + e.getMessage() + "  string :- " + e.toString());
        return false;
    }

    @Override
    public boolean onResourceReady(Object resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
        // The cast assumes the request loads a Drawable; any other resource type throws
        // ClassCastException here.
        Drawable res = (Drawable) resource;
        return false;
    }
}
