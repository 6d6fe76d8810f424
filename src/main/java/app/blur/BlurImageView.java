/*
 * Shows an image blurred everywhere except a sharp region, which is either a circle (focusType 1)
 * or a full-width horizontal band (focusType 2). On the first draw after construction or after a
 * new bitmap, onDraw renders the ImageView content into sourceBitmap, makes a blurred copy with
 * RenderScript, and builds a shader paint from the sharp copy. Every draw then paints the blurred
 * bitmap and fills the focus shape with that paint, so the sharp pixels show through. Touches move
 * the shape and pinches resize it through ScaleListener. setBlurRadius re-blurs the stored source,
 * and getSavedImage captures the composited result.
 */
package app.blur;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

import com.welritia.picturesque.R;

import app.util.AppLogger;

@SuppressLint("AppCompatCustomView")
public class BlurImageView extends ImageView {

  public final String tag = BlurImageView.class.getSimpleName();
  public Paint focusPaint = null;
  public Bitmap sourceBitmap = null, blurredBitmap = null;
  public float focusX, focusY; // center of the circular focus
  /**
   * Kept in step with rectLeft/rectTop/rectRight/rectBottom: each change to those four is followed
   * by focusRect.set before invalidate.
   */
  public RectF focusRect = new RectF(); // dimensions of rectangular focus, in-case circular, ignore this

  public ScaleGestureDetector scaleDetector;
  public Context context;
  /**
   * Any other value, including the default 0, draws only the blurred image with no focus shape,
   * and touches and pinches change nothing.
   */
  public int focusType; // 1 = circular focus, 2 = rectangular focus
  /**
   * Base circle radius in pixels, taken from a dimension resource; the drawn radius is peekRadius
   * × circleScale.
   */
  public float peekRadius;
  public float circleScale;
  public float rectScale;
  public float rectLeft, rectTop, rectRight, rectBottom;
  /**
   * Each focus type keeps its own radius; both start at 15, and getBlurRadius returns the one for
   * the current type.
   */
  public float circleBlurRadius, rectBlurRadius;

  public BlurImageView(Context context) {
    super(context);
    this.context = context;
    peekRadius = context.getResources().getDimensionPixelSize(R.dimen.peek_through_radius);
    circleScale = 1;
    rectScale = 1;
    circleBlurRadius = 15;
    rectBlurRadius = 15;
    scaleDetector = new ScaleGestureDetector(context, new ScaleListener());
  }

  public class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
    @Override
    public boolean onScale(ScaleGestureDetector detector) {
      if (focusType == 1) {
        // A pinch that would make the radius reach half the view width or height is ignored
        // entirely. Example: width 800, peekRadius 100, circleScale 3 and factor 1.4 give 420 ≥
        // 400, so the scale stays 3.
        if (circleScale * detector.getScaleFactor() * peekRadius >= getWidth() / 2 || circleScale * detector.getScaleFactor() * peekRadius >= getHeight() / 2) {
          return true;
        }
        circleScale *= detector.getScaleFactor();
        // Keeps the scale within 0.1 to 5, on top of the half-view limit above.
        circleScale = Math.max(0.1f, Math.min(circleScale, 5f));
        invalidate();
      } else if (focusType == 2) {
        rectScale *= detector.getScaleFactor();
        rectScale = Math.max(0.1f, Math.min(rectScale, 2f));
        // The band is rebuilt around the view's vertical centre as top = (0.25 − (s − 1)/2)·H and
        // bottom = (0.75 + (s − 1)/2)·H, so s = 1 gives 0.25H to 0.75H and s = 1.5 gives 0 to H.
        // Any vertical drag offset is lost when the band is rebuilt.
        rectTop = (.5f * .5f - (rectScale - 1) / 2f) * getHeight();
        rectBottom = ((rectScale - 1) / 2f + .75f) * getHeight();
        focusRect.set(rectLeft, rectTop, rectRight, rectBottom);
        AppLogger.logError(tag, "DETECTOR: " + detector.getScaleFactor() + " , SCALE FACTOR RECT: " + rectScale);
        invalidate();
      }
      return true;
    }
  }

  /**
   * Returns a new ARGB_8888 bitmap of the same size and writes nothing to the input. A
   * RenderScript context is created and destroyed on each call. ScriptIntrinsicBlur accepts radii
   * above 0 and up to 25, and setRadius rejects values outside that range.
   */
  public final Bitmap blurBitmap(Bitmap input, float radius) {
    Bitmap output = Bitmap.createBitmap(input.getWidth(), input.getHeight(), Bitmap.Config.ARGB_8888);
    RenderScript rs = RenderScript.create(context);
    Allocation tmpIn = Allocation.createFromBitmap(rs, input);
    Allocation tmpOut = Allocation.createFromBitmap(rs, output);
    ScriptIntrinsicBlur blur = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs));
    blur.setInput(tmpIn);
    blur.setRadius(radius);
    blur.forEach(tmpOut);
    tmpOut.copyTo(output);
    rs.destroy();
    return output;
  }

  public float getBlurRadius() {
    return focusType == 1 ? circleBlurRadius : rectBlurRadius;
  }

  /**
   * Stores the radius only for the current focus type, then re-blurs the whole source if one has
   * been captured. Before the first draw sourceBitmap is null, so only the stored value changes,
   * and onDraw uses it later.
   */
  public void setBlurRadius(float radius) {
    if (focusType == 1) {
      circleBlurRadius = radius;
    } else if (focusType == 2) {
      rectBlurRadius = radius;
    }
    if (sourceBitmap != null) {
      blurredBitmap = blurBitmap(sourceBitmap, radius);
      invalidate();
    }
  }

  /**
   * The drawing cache holds the composited picture, blurred background plus focus shape. A mutable
   * copy is returned because the cache is destroyed right after.
   */
  public Bitmap getSavedImage() {
    setDrawingCacheEnabled(true);
    buildDrawingCache();
    Bitmap bitmap = getDrawingCache();
    Bitmap copy = bitmap.copy(bitmap.getConfig(), true);
    setDrawingCacheEnabled(false);
    destroyDrawingCache();
    return copy;
  }

  @Override
  public void onDraw(Canvas canvas) {
    // This runs on the first draw and again after setImageBitmap resets focusPaint to null, so a
    // new image is captured and blurred again here.
    if (focusPaint == null) {
      // Captures the ImageView's own rendering, with the drawable scaled to the view, so the
      // source matches the pixels on screen. The view must already be laid out, because
      // createBitmap throws on a zero width or height.
      sourceBitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
      super.onDraw(new Canvas(sourceBitmap));
      // Each new image resets the focus shapes: the circle goes to the centre and the band to the
      // middle half at full width.
      focusX = getWidth() / 2;
      focusY = getHeight() / 2;
      rectLeft = 0;
      rectTop = (float) (getHeight() * .25);
      rectRight = getWidth();
      rectBottom = (float) (getHeight() * .75);
      focusRect.set(rectLeft, rectTop, rectRight, rectBottom);
      AppLogger.logError(tag, "L , T , R , B: " + rectLeft + " , " + rectTop + " , " + rectRight + " , " + rectBottom);
      blurredBitmap = blurBitmap(sourceBitmap, focusType == 1 ? circleBlurRadius : rectBlurRadius);
      // The shader places the sharp source at the origin, so a shape drawn with this paint shows
      // the unblurred pixel at each coordinate, exactly over the blurred one.
      BitmapShader shader = new BitmapShader(sourceBitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
      focusPaint = new Paint();
      focusPaint.setShader(shader);
    }
    if (blurredBitmap != null) {
      // super.onDraw is not called on the real canvas, so the blurred copy replaces the normal
      // image drawing.
      canvas.drawBitmap(blurredBitmap, 0, 0, null);
    }
    if (focusType == 1) {
      canvas.drawCircle(focusX, focusY, peekRadius * circleScale, focusPaint);
    } else if (focusType == 2) {
      canvas.drawRect(focusRect, focusPaint);
    }
  }

  @Override
  public boolean onTouchEvent(final MotionEvent event) {
    scaleDetector.onTouchEvent(event);
    float x = event.getX();
    float y = event.getY();
    if (focusType == 1) {
      if (x > 0 && x < getWidth() && y > 0 && y < getHeight()) {
        // The circle moves only when the touch lands inside the square of half-side r = peekRadius
        // × circleScale around its centre. Example: with centre (400, 300) and r = 100, a touch at
        // (480, 390) moves it, but a touch at (520, 300) does not.
        if (focusX <= x + peekRadius * circleScale && focusX >= x - peekRadius * circleScale) {
          if (focusY <= y + peekRadius * circleScale && focusY >= y - peekRadius * circleScale) {
            focusX = x;
            focusY = y;
            invalidate();
          }
        }
      }
    } else if (focusType == 2) {
      // A touch inside the band moves it so its centre lands on the touch y. Example: a band from
      // 250 to 750 touched at 600 gets offset 100 and becomes 350 to 850. The horizontal extent
      // never changes.
      if (y > 0 && y < getHeight() && y > rectTop && y < rectBottom) {
        float newCenterY = (rectTop + rectBottom) / 2;
        float offset = y - newCenterY;
        rectTop += offset;
        rectBottom += offset;
        focusRect.set(rectLeft, rectTop, rectRight, rectBottom);
        invalidate();
      }
    }
    // Consuming every event keeps the following move events coming to this view and its scale
    // detector.
    return true;
  }

  /**
   * Only redraws: the source and blur are not rebuilt, so the new type's blur radius applies after
   * the next setBlurRadius or new image.
   */
  public void setFocusType(int focusType) {
    this.focusType = focusType;
    invalidate();
  }

  @Override
  public void setImageBitmap(Bitmap bm) {
    super.setImageBitmap(bm);
    focusPaint = null;
  }

}
