package com.welritia.picturesque.sticker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;

/**
 * A text sticker: text laid out over a background drawable, whose size is the sticker's size.
 * Callers set text, textPaint and alignment, then call resizeText to lay the text out again.
 */
public class TextSticker extends DrawableSticker {
    public String text = "";
    public final TextPaint textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    public Layout.Alignment alignment = Layout.Alignment.ALIGN_CENTER;
    public final float maxTextSize, minTextSize;
    public StaticLayout layout;

    public TextSticker(Context context) {
        super(null, "");
        float scaledDensity = context.getResources().getDisplayMetrics().scaledDensity;
        maxTextSize = 32 * scaledDensity;
        minTextSize = 6 * scaledDensity;
    }

    public void setDrawable(Drawable drawable) {
        this.drawable = drawable;
    }

    /**
     * Lays the text out at the largest size, from maxTextSize down in 1 px steps, whose lines fit
     * the drawable's height; at minTextSize it stops even if the text still overflows.
     */
    public void resizeText() {
        float size = maxTextSize;
        while (true) {
            textPaint.setTextSize(size);
            layout = new StaticLayout(text, textPaint, Math.max(getWidth(), 1), alignment, 1f, 0f, false);
            if (layout.getHeight() <= getHeight() || size <= minTextSize) {
                break;
            }
            size = Math.max(minTextSize, size - 1);
        }
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        if (layout != null) {
            // Centred vertically in the drawable.
            canvas.translate(0, (getHeight() - layout.getHeight()) / 2f);
            layout.draw(canvas);
        }
    }
}
