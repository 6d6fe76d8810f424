package app.text.autosize;

import android.content.Context;
import android.content.res.Resources;
import android.text.Editable;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextWatcher;
import android.text.method.SingleLineTransformationMethod;
import android.text.method.TransformationMethod;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Shrinks a TextView's text until it fits the content width within maxLines, never searching above
 * the starting size, and clamps the result at minTextSize. Disabling restores originalTextSize.
 */
public class AutoSizeHelper {

    public TextView textView;
    public TextPaint paint;
    public float originalTextSize;
    public float targetTextSize;
    public float minTextSize;
    public int maxLines;

    public float precision;
    public boolean autoSizing;
    public boolean autoSizeEnabled;

    public ArrayList<OnTextSizeChangeListener> sizeListeners;

    public TextWatcher textWatcher = new TextChangeHandler();
    public View.OnLayoutChangeListener layoutListener = new LayoutChangeHandler();

    public AutoSizeHelper(TextView textView) {
        // scaledDensity includes the user's font scale, so the 8 sp floor set below follows that
        // setting.
        float scaledDensity = textView.getContext().getResources().getDisplayMetrics().scaledDensity;

        this.textView = textView;
        this.paint = new TextPaint();
        // Retrieve current size of text defined in xml
        float textSize = textView.getTextSize();
        // Save it
        if (originalTextSize != textSize) {
            originalTextSize = textSize;
        }

        TransformationMethod textTransform = textView.getTransformationMethod();

        // A single-line transformation means one line whatever maxLines holds, so only the
        // measured width decides the fit.
        int maxlines = (textTransform != null &&
                textTransform instanceof SingleLineTransformationMethod)
                ? 1 : textView.getMaxLines();
        maxLines = maxlines;

        // Set 8 as default minimum of scaled pixel
        minTextSize = 8 * scaledDensity;
        // The search starts from the size given in layout, so a fitted size never exceeds it.
        targetTextSize = originalTextSize;
        // The search stops once its range is narrower than half a pixel.
        precision = .5f;
    }

    public interface OnTextSizeChangeListener {
        void onTextSizeChanged(float textSize, float oldTextSize);
    }

    /**
     * Returns the max text size that would fit a desired area (inside the padding and so on)
     * in pixels. Uses StaticLayout to calculate it.
     *
     * @param text       The text that will fill the available area
     * @param paint      The TextPaint object that will be rendered on the available area
     * @param targetWidth Desired width in pixels
     * @param maxLines   The maximum allowed number of lines
     * @param minTextSize The lower end of the text size search range
     * @param maxTextSize The initial maxTextSize value to try
     * @param precision  The required precision how close we should get to fill the available space
     * @param dm         Device's display metrics to apply to the TextPaint object
     * @return The optimal text size, in pixels
     */
    public static float findTextSize(CharSequence text, TextPaint paint,
                                     float targetWidth, int maxLines,
                                     float minTextSize, float maxTextSize,
                                     float precision,
                                     DisplayMetrics dm) {
        // Binary search: each call tries the midpoint of [minTextSize, maxTextSize] and recurses
        // into one half. For example, 0..40 tries 20, then 10 or 30, then 5, 15, 25 or 35.
        float textSize = (minTextSize + maxTextSize) / 2;
        // With COMPLEX_UNIT_PX, applyDimension returns textSize unchanged, so the paint gets this
        // size in pixels.
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, textSize, dm));
        StaticLayout layout = null;
        int lineCount = 1;
        // For one line no layout is built; lineCount stays 1 and the width comes from measureText
        // below.
        if (maxLines != 1) {
            layout = new StaticLayout(text, paint, (int) targetWidth,
                    Layout.Alignment.ALIGN_NORMAL, 1.0f, 0.0f, true);
            lineCount = layout.getLineCount();
        }


        // More lines than allowed means too large, so search the lower half. Fewer lines means
        // larger text may still fit, so search the upper half.
        if (lineCount > maxLines) {    // Too high
            // Fail safe - if search range is already too small, stop and return current size.
            if (maxTextSize - minTextSize < precision) {
                // Once the range is narrower than precision, the low end is returned, not the
                // midpoint.
                return minTextSize;
            }

            // current size is too high, try a lower one, adjusting the high end
            return findTextSize(text, paint, targetWidth, maxLines,
                    minTextSize, textSize, precision,  dm);
        } else if (lineCount < maxLines) {
            // current size is not high enough, try a higher one, adjusting the low end
            return findTextSize(text, paint, targetWidth, maxLines,
                    textSize, maxTextSize, precision, dm);
        }

        // Measure the widest line
        float maxLineWidth = 0;
        // This is reached only when lineCount equals maxLines.
        if (maxLines == 1) {
            maxLineWidth = paint.measureText(text, 0, text.length());
        } else {
            for (int i = 0; i < lineCount; i++) {
                if (layout.getLineWidth(i) > maxLineWidth) {
                    maxLineWidth = layout.getLineWidth(i);
                }
            }
        }


        // too small, not enough precision, we're good!
        if (maxTextSize - minTextSize < precision) {
            return minTextSize;
        }

        float curWidth = maxLineWidth;
        float requestedWidth = targetWidth;
        // Only an exact width match returns the midpoint. Otherwise the search narrows until the
        // precision check ends it.
        if (curWidth > requestedWidth) {
            // the text is wider than the box - break and try again with a lower text size.
            return findTextSize(text, paint, targetWidth, maxLines,
                    minTextSize, textSize, precision, dm);
        } else if (curWidth < requestedWidth) {
            // the text is too narrow, try again with higher text size
            return findTextSize(text, paint, targetWidth, maxLines,
                    textSize, maxTextSize, precision, dm);
        }

        return textSize;
    }

    /**
     * Re-fits the text to the current width. Listeners are told only when the view's size actually
     * changed, with (new, old).
     */
    public final void autoSize() {
        float curTextSize = textView.getTextSize();
        autoSizing = true;

        float textSize = targetTextSize;
        TextPaint paint = this.paint;
        TextView textView = this.textView;
        float minTextSize = this.minTextSize;
        float precision = this.precision;
        int maxLines = this.maxLines;

        // Runs only for a finite positive line limit and a positive content width. In every other
        // case the size is left as it is.
        if (maxLines > 0 && maxLines != Integer.MAX_VALUE) {
            final int targetWidth = textView.getWidth() - textView.getPaddingLeft()
                    - textView.getPaddingRight();
            if (targetWidth > 0) {
                final Context context = textView.getContext();
                // Without a context, system resources supply the display metrics.
                final Resources res = context == null ? Resources.getSystem() : context.getResources();
                DisplayMetrics dm = res.getDisplayMetrics();
                final CharSequence text = textView.getText();
                final TransformationMethod method = textView.getTransformationMethod();
                // Measure the text as displayed, after its transformation method has been applied.
                CharSequence temp = text;

                if (method != null) {
                    temp = method.getTransformation(text, textView);
                }

                // Copying the view's paint keeps its typeface and style, so measurements match
                // what is drawn.
                paint.set(textView.getPaint());
                paint.setTextSize(textSize);
                // A single line wider than the box goes straight to the search. Otherwise a layout
                // at the starting size is built, and only overflow triggers a search. Both
                // searches start from 0.
                if (maxLines != 1 || !(paint.measureText(temp, 0, temp.length()) > targetWidth)) {
                    paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX,
                            textSize, dm));

                    StaticLayout layout = new StaticLayout(temp,
                            paint,
                            targetWidth,
                            Layout.Alignment.ALIGN_NORMAL,
                            1.0f,
                            0.0f,
                            true);
                    if (layout.getLineCount() > maxLines) {
                        textSize = findTextSize(temp, paint, targetWidth, maxLines,
                                0, textSize, precision, dm);
                    }
                } else {
                    // a single line that is wider than the view
                    textSize = findTextSize(temp, paint, targetWidth, maxLines,
                            0, textSize, precision, dm);
                }

                // The text may still overflow at minTextSize; the floor takes priority over
                // fitting.
                if (textSize < minTextSize) {
                    textSize = minTextSize;
                }

                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            }
        }

        autoSizing = false;

        float newTextSize = textView.getTextSize();

        if (newTextSize != curTextSize && sizeListeners != null) {
            for (OnTextSizeChangeListener listener : sizeListeners) {
                listener.onTextSizeChanged(newTextSize, curTextSize);
            }
        }
    }

    public class TextChangeHandler implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Every text edit re-fits the size.
            autoSize();
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }

    public class LayoutChangeHandler implements View.OnLayoutChangeListener {

        @Override
        public void onLayoutChange(View v, int left, int top, int right, int bottom,
                                   int oldLeft, int oldTop, int oldRight, int oldBottom) {
            // Every change of the view's bounds re-fits, since the available width may have
            // changed.
            autoSize();
        }
    }

    public AutoSizeHelper setAutoSizeEnabled(boolean enabled) {
        // Setting the same value twice does nothing, so listeners are never registered twice.
        if (autoSizeEnabled != enabled) {
            autoSizeEnabled = enabled;

            if (enabled) {
                textView.addTextChangedListener(textWatcher);
                textView.addOnLayoutChangeListener(layoutListener);

                autoSize();
            } else {
                textView.removeTextChangedListener(textWatcher);
                textView.removeOnLayoutChangeListener(layoutListener);
                // Disabling restores the size read at construction.
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, originalTextSize);
            }
        }

        return this;
    }

    public AutoSizeHelper setMinTextSize(int unit, float size) {
        Context context = textView.getContext();
        Resources r = context == null ? Resources.getSystem() : context.getResources();
        float minTextSizeLocal = TypedValue.applyDimension(unit, size, r.getDisplayMetrics());
        // Any actual change re-fits immediately, whether or not auto-sizing is enabled.
        if (minTextSizeLocal != minTextSize) {
            minTextSize = minTextSizeLocal;
            autoSize();
        }

        return this;
    }


}
