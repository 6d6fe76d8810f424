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
     * Left empty, so the image view keeps whatever bitmap it last held.
     */
    @Override
    public void onLoadCleared(Drawable drawable) {

    }

    @Override
    public void onResourceReady(Object resource, Transition transition) {
        Bitmap bitmap = (Bitmap) resource;
        viewHolder.image.setImageBitmap(bitmap);
    }
}
