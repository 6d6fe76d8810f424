package app.tools;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;

/**
 * The editor's straighten state. createPreview gives the bitmap the slider draws on (through
 * canvas) and records the source; the slider sets angle and scale; applyStraighten turns a bitmap
 * by angle and scales it by scale about its centre.
 */
public class StraightenHelper {
    public static StraightenHelper instance;

    public Bitmap sourceBitmap;
    public Canvas canvas;
    public float angle;
    public float scale = 1f;
    public double diagonalAngle;
    public double rotatedAngle;

    public Bitmap createPreview(Bitmap source) {
        sourceBitmap = source;
        Bitmap preview = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        canvas = new Canvas(preview);
        canvas.drawBitmap(source, 0, 0, null);
        return preview;
    }

    public Bitmap applyStraighten(Bitmap source) {
        Bitmap result = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        Matrix matrix = new Matrix();
        matrix.postScale(scale, scale, source.getWidth() / 2f, source.getHeight() / 2f);
        matrix.postRotate(angle, source.getWidth() / 2f, source.getHeight() / 2f);
        new Canvas(result).drawBitmap(source, matrix, new Paint(Paint.FILTER_BITMAP_FLAG));
        return result;
    }
}
