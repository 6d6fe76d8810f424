/*
 * Freehand drawing view: each touch-down starts a new Path with its own paint, moves extend it
 * with quadratic curves, and lift-up ends it. The paths and paints lists run in parallel, and
 * onDraw replays every stroke onto the bitmap-backed canvas created in onSizeChanged before
 * copying that bitmap to the screen, so onSizeChanged must run before the first draw.
 */
package com.welritia.picturesque.customViews;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.welritia.picturesque.MakingScreen;

import java.util.ArrayList;

public class MyDrawView extends View{


    public Canvas canvas;
    public Bitmap bitmap;

    public float lastX, lastY;


    /**
     * Entry i of paths is drawn with entry i of paints, so both lists must grow together.
     */
    public ArrayList<Path> paths = new ArrayList<>();
    public ArrayList<Paint> paints = new ArrayList<>();

    public Paint paint;


    public MyDrawView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint = new Paint(Paint.DITHER_FLAG);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for(int i = 0; i < paths.size(); i++){
            // Draws onto the backing bitmap's canvas rather than the one passed in; the bitmap
            // then reaches the screen through the next drawBitmap call.
            this.canvas.drawPath(paths.get(i), paints.get(i));
        }
        canvas.drawBitmap(bitmap, 0, 0, paint);

    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        canvas = new Canvas(bitmap);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();

        switch (event.getAction()){
            case MotionEvent.ACTION_DOWN:
                Path path = new Path();
                path.reset();
                path.moveTo(x, y);
                paths.add(path);
                // Each stroke gets its own paint at touch-down, so later brush changes leave
                // earlier strokes unchanged.
                paints.add(MakingScreen.createBrushPaint());

                lastX = x;
                lastY = y;
                invalidate();
                break;

            case MotionEvent.ACTION_MOVE:
                float dx = Math.abs(x - lastX);
                float dy = Math.abs(y - lastY);
                if(dx >= 0 || dy >= 0){
                    if(paths.size() > 0){
                        // Curves through the previous point and ends at the midpoint of the
                        // previous and new points; e.g. last (10,10) and new (20,30) end the
                        // segment at (15,20), which smooths the line.
                        paths.get(paths.size() - 1).quadTo(lastX, lastY, (x + lastX)/2, (y + lastY)/2);
                        lastX = x;
                        lastY = y;
                    }
                }
                invalidate();
                break;

            case MotionEvent.ACTION_UP:
                if(paths.size() > 0){
                    // Ends the stroke at the last move point and stamps it onto the bitmap.
                    paths.get(paths.size() - 1).lineTo(lastX, lastY);
                    canvas.drawPath(paths.get(paths.size() - 1), paints.get(paints.size() - 1));
                }
                invalidate();
                break;
        }
        return true;
    }

}
