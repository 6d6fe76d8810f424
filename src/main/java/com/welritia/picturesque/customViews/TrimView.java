/*
 * Lets the user draw a freehand outline over an image and cuts that region out of the bitmap set
 * with setBitmap. onTouch appends each touch point to the static pathPoints list, grows a bounding
 * box clamped to the bitmap, and repaints, so onDraw shows the stroke as the finger moves. When
 * the gesture ends and the box is at least 10x10 inside WATrimActivity, getProccesedBitmap masks
 * the bitmap with the closed outline from getMarkedRegion, crops it to the box with extractBitmap
 * and hands it back to the activity. setBitmap must run before any touch, because the clamping and
 * masking read trimBitmap.
 */
package com.welritia.picturesque.customViews;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatImageView;

import com.welritia.picturesque.MakingScreen;
import com.welritia.picturesque.R;
import com.welritia.picturesque.wa_activity.WATrimActivity;

import app.util.AppLogger;

import java.util.ArrayList;
import java.util.List;

public class TrimView extends AppCompatImageView implements View.OnTouchListener {

    public final String logTag = TrimView.class.getSimpleName();
    /**
     * Static, so every TrimView shares one point list, and each constructor call or reset replaces
     * it for all of them. Points are in view coordinates and are used directly as bitmap pixel
     * coordinates.
     */
    public static List<Point> pathPoints;
    public Paint paint;
    public Bitmap trimBitmap;
    /**
     * Bounding box of the current gesture, clamped to 0..bitmap width and 0..bitmap height;
     * getProccesedBitmap crops to it.
     */
    public int minX = 0, maxX = 0, minY = 0, maxY = 0;
    /**
     * Set by every touch and cleared at the start of getProccesedBitmap, which returns null while
     * it is false.
     */
    public boolean isTrimmed = false;
    public Context context;

    public TrimView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        this.setFocusable(true);
        this.setFocusableInTouchMode(true);
        // Opaque white, 2px anti-aliased stroke, used only for the live outline in onDraw.
        this.paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.paint.setStyle(Paint.Style.STROKE);
        this.paint.setStrokeWidth((float) 2);
        this.paint.setColor(-1);
        this.setOnTouchListener(this);
        pathPoints = new ArrayList<>();
    }

    /**
     * Restores the state a new gesture needs and repaints, so the old outline disappears from the
     * view.
     */
    public void reset() {
        this.minX = 0;
        this.maxX = 0;
        this.minY = 0;
        this.maxY = 0;
        this.isTrimmed = false;
        pathPoints = new ArrayList<>();
        this.paint.setColor(-1);
        this.paint.setStyle(Paint.Style.STROKE);
        this.invalidate();
    }


    /**
     * Crops a w x h block starting at (x, y). It returns the input unchanged when both sides are
     * under 10 or both origin coordinates are negative. A single negative coordinate is moved to
     * 0, and a side is capped at the bitmap's size.
     */
    public Bitmap extractBitmap(Bitmap bitmap, int x, int y, int w, int h) {
        if (w < 10 && h < 10) {
            return bitmap;
        }

        if (x < 0 && y < 0) {
            return bitmap;
        }

        AppLogger.logError(this.logTag, "extractBitmap:  x " + x + " y " + y + " width " + w + " height " + h);
        // Clamping moves the origin but leaves w and h alone. A region that reaches past the right
        // or bottom edge therefore makes getPixels throw, and the caller's try block then keeps
        // the uncropped image.
        if (x < 0) {
            x = 0;
        }

        if (y < 0) {
            y = 0;
        }

        if (w > bitmap.getWidth()) {
            w = bitmap.getWidth();
        }

        if (h > bitmap.getHeight()) {
            h = bitmap.getHeight();
        }

        // Copies the block through an int array into a new ARGB_8888 bitmap, using w as the row
        // stride on both sides.
        Bitmap result = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        int[] b = new int[w * h];
        bitmap.getPixels(b, 0, w, x, y, w, h);
        result.setPixels(b, 0, w, 0, 0, w, h);
        return result;
    }

    /**
     * Builds a full-size mask that is transparent everywhere except inside the polygon through
     * pathPoints, filled by the default paint's opaque fill style. With no points the path is
     * empty and the mask stays fully transparent.
     */
    public Bitmap getMarkedRegion() {
        Bitmap result = Bitmap.createBitmap(trimBitmap.getWidth(), trimBitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas cv = new Canvas(result);
        Paint paint = new Paint();
        paint.setAntiAlias(true);

        Path path = new Path();
        if (!pathPoints.isEmpty()) {
            path.moveTo(pathPoints.get(0).x, pathPoints.get(0).y);
            // The control point is the segment's own start point, so each quadTo draws a straight
            // segment from point i to point i+1.
            for (int i = 0; i < pathPoints.size() - 1; i++) {
                path.quadTo(pathPoints.get(i).x, pathPoints.get(i).y,
                        pathPoints.get(i + 1).x, pathPoints.get(i + 1).y);
            }

            // Closes the outline from the last point back to the first, so the fill covers the
            // whole enclosed area.
            path.quadTo(pathPoints.get(pathPoints.size() - 1).x, pathPoints.get(pathPoints.size() - 1).y,
                    pathPoints.get(0).x, pathPoints.get(0).y);
        }
        cv.drawPath(path, paint);

        return result;
    }

    /**
     * Returns null unless a touch has set isTrimmed. Otherwise it returns the bitmap with
     * everything outside the outline made transparent, cropped to the bounding box. Example: a box
     * from (20,30) to (120,90) gives a 100x60 result.
     */
    public Bitmap getProccesedBitmap() {
        Bitmap resultingImage = null;
        if (isTrimmed) {
            // Clearing the flag first means a second call without a new touch returns null.
            setTrimCheck(false);
            int width = maxX - minX;
            int height = maxY - minY;
            resultingImage = Bitmap.createBitmap(trimBitmap.getWidth(), trimBitmap.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(resultingImage);
            Paint paint = new Paint();
            canvas.drawBitmap(trimBitmap, 0, 0, paint);
            // DST_IN keeps the already drawn image only where the mask is opaque, which cuts away
            // everything outside the outline.
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
            Bitmap mMask = getMarkedRegion();
            canvas.drawBitmap(mMask, 0, 0, paint);

            try {
                resultingImage = extractBitmap(resultingImage, minX, minY, width, height);
            } catch (Exception e) {
                e.printStackTrace();
            }

            // In MakingScreen, every fully transparent pixel (value 0) becomes opaque black, so
            // the cut-out sits on a black background instead of transparency.
            if (context instanceof MakingScreen) {
                for (int x = 0; x < resultingImage.getWidth(); x++) {
                    for (int y = 0; y < resultingImage.getHeight(); y++) {
                        if (resultingImage.getPixel(x, y) == 0) {
                            resultingImage.setPixel(x, y, 0xff000000);
                        }
                    }
                }
            }

            AppLogger.logError(logTag, "getProccesedBitmap: " + resultingImage);
            return resultingImage;
        }
        return resultingImage;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        AppLogger.logError(logTag, "onDraw: ");
        Path pathToDraw = new Path();
        int i = 0;
        boolean isInitialPointExamined = true;

        while (i < pathPoints.size()) {
            Point point = pathPoints.get(i);
            if (isInitialPointExamined) {
                pathToDraw.moveTo(point.x, point.y);
                isInitialPointExamined = false;
            } else if (i < pathPoints.size() - 1) {
                Point next = pathPoints.get(i + 1);
                float controlX = (float) point.x;
                pathToDraw.quadTo(controlX, (float) point.y, (float) next.x, (float) next.y);
            } else {
                pathToDraw.lineTo(point.x, point.y);
            }

            i += 2;
        }

        canvas.drawPath(pathToDraw, this.paint);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        this.setTrimCheck(true);
        AppLogger.logError(logTag, "onTouch: isTrimmed : " + isTrimmed);

        if (context instanceof WATrimActivity) {
            if (!((WATrimActivity) context).isDefaultMode()) {
                return true;
            }
        }

        // Values 1, 4 and 3 are ACTION_UP, ACTION_OUTSIDE and ACTION_CANCEL; these end the
        // gesture, and every other action adds a point.
        if (event.getAction() != 1 && event.getAction() != 4 && event.getAction() != 3) {
            int touchedX = (int) event.getX();
            int touchedY = (int) event.getY();
            // ACTION_DOWN restarts the box at the touch point, clamped to the bitmap. Points still
            // append to whatever the list holds.
            if (event.getAction() == 0) {
                int boxX = Math.max(0, Math.min(touchedX, trimBitmap.getWidth()));
                int boxY = Math.max(0, Math.min(touchedY, trimBitmap.getHeight()));
                this.minX = boxX;
                this.maxX = boxX;
                this.maxY = boxY;
                this.minY = boxY;
            }

            Point point = new Point();
            point.x = touchedX;
            point.y = touchedY;
            // Each bound grows only outward and is clamped to the bitmap. The stored point keeps
            // the raw, unclamped coordinates.
            if (touchedX < this.minX) {
                this.minX = touchedX < 0 ? 0 : touchedX;
            }

            if (touchedX > this.maxX) {
                this.maxX = touchedX > trimBitmap.getWidth() ? trimBitmap.getWidth() : touchedX;
            }

            if (touchedY > this.maxY) {
                this.maxY = touchedY > trimBitmap.getHeight() ? trimBitmap.getHeight() : touchedY;
            }

            if (touchedY < this.minY) {
                this.minY = touchedY < 0 ? 0 : touchedY;
            }

            TrimView.pathPoints.add(point);
            this.invalidate();
            return true;
        }

        AppLogger.logError("Bitmap Width And Height", "Width : " + (this.maxX - this.minX) + "    Height  " + (this.maxY - this.minY));
        // Both sides must reach 10 pixels. Anything smaller is treated as a tap or stray stroke,
        // so its points are dropped and the view is repainted.
        if (this.maxX - this.minX >= 10 && this.maxY - this.minY >= 10) {
            if (context instanceof WATrimActivity) {
                WATrimActivity trimActivity = ((WATrimActivity) this.context);
                Bitmap trimmedBitmap = this.getProccesedBitmap();
                AppLogger.logError("WATrimActivity", "ON IMAGE TRIMMED");
                if (trimmedBitmap != null) {
                    // Resetting before displayImage clears the shared points, so the new image
                    // starts without the old outline.
                    trimActivity.trimView.reset();
                    trimActivity.displayImage(trimmedBitmap, true);
                }
            }
            return true;
        } else {
            this.invalidate();
            pathPoints.clear();
            return true;
        }
    }

    public void setBitmap(Bitmap bitmap) {
        this.trimBitmap = bitmap;
    }

    /**
     * In MakingScreen it also shows the handpick trim button as selected only while no trim is
     * pending.
     */
    public void setTrimCheck(boolean trimmed) {
        this.isTrimmed = trimmed;
        if (context instanceof MakingScreen) {
            ImageView trimHpIcon = ((MakingScreen) context).handpickView.findViewById(R.id.btn_trim_handpick);
            trimHpIcon.setSelected(!trimmed);
        }
    }
}
