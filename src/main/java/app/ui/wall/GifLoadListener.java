package app.ui.wall;

import android.view.View;

import i.d.a.m.a;
import i.d.a.m.u.r_2;
import i.d.a.q.j.j_2;

/**
 * Hides the holder's loading bar whether the GIF loads or fails, so the bar is never left showing
 * once the request ends.
 */
public class GifLoadListener implements i.d.a.q.f_2 {
    public final ImageViewerAdapter.ImageViewHolder holder;

    public GifLoadListener(ImageViewerAdapter.ImageViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public boolean d(Object resource, Object model, j_2 target, a dataSource, boolean isFirstResource) {

        i.d.a.m.w.g.c gifDrawable = (i.d.a.m.w.g.c) resource;
        holder.binding.loadingBar.setVisibility(View.GONE);

        return false;
    }

    @Override
    public boolean k(r_2 e, Object model, j_2 target, boolean isFirstResource) {
        // Unlike the GIF listener in WallAdapter, failure here hides the bar instead of showing
        // it.
        holder.binding.loadingBar.setVisibility(View.GONE);
        return false;
    }

}
