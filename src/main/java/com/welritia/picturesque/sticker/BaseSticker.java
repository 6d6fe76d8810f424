package com.welritia.picturesque.sticker;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.PointF;

/**
 * One sticker of a StickerView. It draws itself in its own width x height box; matrix places that
 * box on the view, so it holds the sticker's position, size, angle and flip.
 */
public abstract class BaseSticker {
    public final Matrix matrix = new Matrix();
    public String name = "";

    public abstract int getWidth();

    public abstract int getHeight();

    /**
     * Draws in the sticker's own coordinates; StickerView applies matrix first.
     */
    public abstract void draw(Canvas canvas);

    public String getName() {
        return name;
    }

    /**
     * The corners on the view as x, y pairs: left-top, right-top, left-bottom, right-bottom, the
     * order of ImageEditor's gravities.
     */
    public float[] getCorners() {
        float[] points = {0, 0, getWidth(), 0, 0, getHeight(), getWidth(), getHeight()};
        matrix.mapPoints(points);
        return points;
    }

    public PointF getCenter() {
        float[] point = {getWidth() / 2f, getHeight() / 2f};
        matrix.mapPoints(point);
        return new PointF(point[0], point[1]);
    }

    /**
     * Whether the view point (x, y) falls on the sticker, however it is turned.
     */
    public boolean contains(float x, float y) {
        Matrix inverse = new Matrix();
        matrix.invert(inverse);
        float[] point = {x, y};
        inverse.mapPoints(point);
        return point[0] >= 0 && point[0] <= getWidth() && point[1] >= 0 && point[1] <= getHeight();
    }
}
