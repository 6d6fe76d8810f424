package app.ui;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

/**
 * Shows a loaded sticker pack image in the image view of the row it was created for.
 */
public class WallCategoryImageTarget extends CustomTarget {

    public final StickerCategoryAdapter.StickerViewHolder viewHolder;

    public WallCategoryImageTarget(StickerCategoryAdapter.StickerViewHolder viewHolder) {
        this.viewHolder = viewHolder;
    }

    /**
     * Replaces the last bitmap in the image view with the given placeholder, since that bitmap may be reused.
     */
    @Override
    public void onLoadCleared(Drawable drawable) {
        viewHolder.image.setImageDrawable(drawable);
    }

    @Override
    public void onResourceReady(Object resource, Transition transition) {
        Bitmap bitmap = (Bitmap) resource;
        viewHolder.image.setImageBitmap(bitmap);
    }
}
