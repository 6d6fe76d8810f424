package com.welritia.picturesque.customViews;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;

/**
 * Draws the bitmap first and then every recorded stroke on top of it, in the order the strokes
 * were made.
 */
public class BlurView extends View {
    public Paint bitmapPaint; // Stores how image
    // is to be drawn.
    public int defaultColor = 0xffc0c0c0;
    public Paint strokePaint;// Required for drawing on canvas
    //    initial background image
    public Bitmap bitmap;
    public int width, height;
    public ArrayList<Path> paths = new ArrayList<>();// Arraylist which will contain drawing
    public ArrayList<Path> redoPaths = new ArrayList<>();// Cleared whenever a new stroke begins
    public BlurMaskFilter maskFilter;

    //Constructor
    public BlurView(Context context, AttributeSet attrs) {
        super(context, attrs);
        strokePaint = new Paint();// Stores method used to draw
        strokePaint.setColor(defaultColor);
        strokePaint.setAntiAlias(true);
        strokePaint.setStrokeWidth(15);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeJoin(Paint.Join.ROUND);
        strokePaint.setStrokeCap(Paint.Cap.ROUND);
        bitmapPaint = new Paint();
        maskFilter = new BlurMaskFilter(1, BlurMaskFilter.Blur.NORMAL);
        strokePaint.setMaskFilter(maskFilter);
    }

    @Override
    public void onDraw(Canvas canvas) {
        canvas.drawBitmap(bitmap, 0, 0, bitmapPaint);// Drawing bitmap
        // Iterating through all possible strokes
        for (Path p : paths)
        // Drawing all the strokes on the canvas
        {
            canvas.drawPath(p, strokePaint);
        }
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        bitmap = Bitmap.createScaledBitmap(bitmap, width + 1, height + 1, true);
    }

    // Over-riding onTouchEvent() method of View class
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // (x,y) is the position where we touch the screen
        float x = event.getX();
        float y = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:// Starting of a touch on the screen
                redoPaths.clear();
                // Each touch-down starts its own Path, and MOVE and UP extend only the last one,
                // so strokes stay separate.
                paths.add(new Path());
                paths.get(paths.size() - 1).reset();
                paths.get(paths.size() - 1).moveTo(x, y);
                break;
            case MotionEvent.ACTION_MOVE:
                // A MOVE or UP with no earlier DOWN would make get(-1) throw.
                if (paths.size() > 0)
                    // Path drawn by moving the finger
                    paths.get(paths.size() - 1).lineTo(x, y);
                break;
            case MotionEvent.ACTION_UP:
                if (paths.size() > 0)
                    paths.get(paths.size() - 1).lineTo(x, y);
                break;
            default:
                // Other actions, such as cancel, skip the redraw and are reported as not consumed.
                return false;
        }
        invalidate();
        // Returning true on DOWN keeps the later MOVE and UP events of the gesture coming to this
        // view.
        return true;
    }

    /**
     * All paths, including ones already drawn, are redrawn with this paint, since onDraw uses one
     * strokePaint for every path.
     */
    public void setFirstUpDrawing(Bitmap bmp1) {
        strokePaint = new Paint();
        strokePaint.setAntiAlias(true);
        strokePaint.setStrokeWidth(50);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeJoin(Paint.Join.ROUND);
        strokePaint.setStrokeCap(Paint.Cap.ROUND);
        bitmapPaint = new Paint();
        maskFilter = new BlurMaskFilter(.1f, BlurMaskFilter.Blur.SOLID);
        strokePaint.setMaskFilter(maskFilter);
        strokePaint.setColor(defaultColor);
        // Shader coordinates match canvas coordinates, so a stroke shows the part of bmp1 beneath
        // it; CLAMP repeats its edge pixels beyond its bounds.
        BitmapShader fillBMPshade = new BitmapShader(bmp1, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        // With a shader set, the colour only gives alpha, so white keeps strokes opaque.
        strokePaint.setColor(Color.WHITE);
        strokePaint.setShader(fillBMPshade);
    }

}
