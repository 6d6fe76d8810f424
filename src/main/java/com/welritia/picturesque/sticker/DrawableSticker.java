package com.welritia.picturesque.sticker;

import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

/**
 * A picture sticker: the drawable at its own size, under the name the editor picked it by.
 */
public class DrawableSticker extends BaseSticker {
    public Drawable drawable;

    public DrawableSticker(Drawable drawable, String name) {
        this.drawable = drawable;
        this.name = name;
    }

    @Override
    public int getWidth() {
        return drawable == null ? 0 : drawable.getIntrinsicWidth();
    }

    @Override
    public int getHeight() {
        return drawable == null ? 0 : drawable.getIntrinsicHeight();
    }

    @Override
    public void draw(Canvas canvas) {
        if (drawable != null) {
            drawable.setBounds(0, 0, getWidth(), getHeight());
            drawable.draw(canvas);
        }
    }
}
