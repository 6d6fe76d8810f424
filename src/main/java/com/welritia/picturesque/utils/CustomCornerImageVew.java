/*
 * Each frame, before the image view draws its picture, clips the canvas to a rounded rectangle the
 * size of the view, so whatever it shows loses its corners.
 */
package com.welritia.picturesque.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * An ImageView whose picture is clipped to a rectangle with rounded corners.
 */
public class CustomCornerImageVew extends AppCompatImageView {
    public final float radius;
    public final Path clipPath = new Path();

    public CustomCornerImageVew(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Ten dp in pixels: at density 3 the radius is 30 px.
        radius = 10 * getResources().getDisplayMetrics().density;
    }

    @Override
    public void onDraw(Canvas canvas) {
        // The path is reused on every draw, so without the reset each frame would add another
        // rectangle, and old sizes would stay after a resize.
        clipPath.reset();
        clipPath.addRoundRect(0, 0, getWidth(), getHeight(), radius, radius, Path.Direction.CW);
        // The clip must come before super.onDraw so that the picture is drawn inside it.
        canvas.clipPath(clipPath);
        super.onDraw(canvas);
    }
}
