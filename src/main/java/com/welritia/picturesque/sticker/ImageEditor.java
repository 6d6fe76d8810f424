package com.welritia.picturesque.sticker;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;

/**
 * A control icon that StickerView draws at one corner of the selected sticker. gravity names the
 * corner: 0 left-top, 1 right-top, 2 left-bottom, 3 right-bottom. A touch that starts on it goes
 * to iconEvent.
 */
public class ImageEditor {
    public final Drawable drawable;
    public final int gravity;
    public IconEvent iconEvent;
    public final float radius;
    public float x, y;

    public interface IconEvent {
        default void onActionDown(StickerView view, MotionEvent event) {
        }

        default void onActionMove(StickerView view, MotionEvent event) {
        }

        default void onActionUp(StickerView view, MotionEvent event) {
        }
    }

    public ImageEditor(Drawable drawable, int gravity) {
        this.drawable = drawable;
        this.gravity = gravity;
        radius = drawable.getIntrinsicWidth() / 2f;
    }

    public void draw(Canvas canvas, Paint paint) {
        canvas.drawCircle(x, y, radius, paint);
        drawable.setBounds((int) (x - radius), (int) (y - radius), (int) (x + radius), (int) (y + radius));
        drawable.draw(canvas);
    }

    public boolean contains(float px, float py) {
        return (px - x) * (px - x) + (py - y) * (py - y) <= radius * radius;
    }
}
