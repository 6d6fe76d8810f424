package app.ui;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import i.d.a.q.j.c;
import i.d.a.q.k.d_2;

/**
 * Shows a loaded category image in the image view of the row it was created for.
 */
public class CategoryImageTarget extends c {

    public final FashionCategoryAdapter.CategoryViewHolder viewHolder;

    public CategoryImageTarget(FashionCategoryAdapter.CategoryViewHolder viewHolder) {
        this.viewHolder = viewHolder;
    }

    /**
     * Left empty, so the image view keeps whatever bitmap it last held.
     */
    @Override
    public void h(Drawable drawable) {

    }

    @Override
    public void b(Object resource, d_2 transition) {
        Bitmap bitmap = (Bitmap) resource;
        viewHolder.image.setImageBitmap(bitmap);
    }
}
