package com.welritia.picturesque.customViews;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RadialGradient;
import android.graphics.Shader;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * The photo under a vignette: clear inside the ellipse that fills the view, shaded towards its rim
 * and beyond it. Intensity runs -100..100 (positive darkens the edges, negative lightens them),
 * feather 0..1 (the share of the radius the shading takes). While it is being set the ellipse is
 * outlined; processor.apply() leaves only the effect on the view, for its drawing cache.
 */
public class ImageViewVignette extends AppCompatImageView {
    public int intensity;
    public float feather = 0.5f;
    public boolean showOutline = true;
    public final Paint vignettePaint = new Paint();
    public final Paint outlinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Processor processor = new Processor();

    public class Processor {
        public void apply() {
            showOutline = false;
            invalidate();
        }
    }

    public ImageViewVignette(Context context, AttributeSet attrs) {
        super(context, attrs);
        outlinePaint.setStyle(Paint.Style.STROKE);
        outlinePaint.setColor(Color.WHITE);
    }

    @Override
    public void setImageBitmap(Bitmap bitmap) {
        super.setImageBitmap(bitmap);
        showOutline = true;
    }

    public int getVignetteIntensity() {
        return intensity;
    }

    public void setVignetteIntensity(int intensity) {
        this.intensity = intensity;
        invalidate();
    }

    public float getVignetteFeather() {
        return feather;
    }

    public void setVignetteFeather(float feather) {
        this.feather = feather;
        invalidate();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int w = getWidth(), h = getHeight();
        if (w == 0 || h == 0) {
            return;
        }
        int edge = ((Math.abs(intensity) * 255 / 100) << 24) | ((intensity >= 0 ? Color.BLACK : Color.WHITE) & 0xffffff);
        // A unit circle stretched onto the view's ellipse; past the rim the edge colour goes on.
        RadialGradient gradient = new RadialGradient(0, 0, 1, new int[]{Color.TRANSPARENT, Color.TRANSPARENT, edge},
                new float[]{0, 1 - feather, 1}, Shader.TileMode.CLAMP);
        Matrix matrix = new Matrix();
        matrix.setScale(w / 2f, h / 2f);
        matrix.postTranslate(w / 2f, h / 2f);
        gradient.setLocalMatrix(matrix);
        vignettePaint.setShader(gradient);
        canvas.drawRect(0, 0, w, h, vignettePaint);
        if (showOutline) {
            canvas.drawOval(0, 0, w, h, outlinePaint);
        }
    }
}
