package app.ui;

import android.graphics.drawable.Drawable;

import app.util.AppLogger;

import i.d.a.m.a;
import i.d.a.m.u.r_2;
import i.d.a.q.f_2;
import i.d.a.q.j.j_2;

/**
 * Logs load failures under the EndlessAdapter tag. Both callbacks return false and keep no state.
 */
public class GlideLoadListener implements f_2 {

    public GlideLoadListener(NativeAdAdapter.ItemViewHolder viewHolder) {
    }

    @Override
    public boolean k(r_2 e, Object model, j_2 target, boolean isFirstResource) {
        AppLogger.logError("EndlessAdapter", "onLoadFailed: " + e.getMessage() + "  string :- " + e.toString());
        return false;
    }

    @Override
    public boolean d(Object resource, Object model, j_2 target, a dataSource, boolean isFirstResource) {
        // The resource is cast to Drawable, so any other resource type throws ClassCastException
        // here.
        Drawable res = (Drawable) resource;
        return false;
    }
}
