/*
 * Builds an AutoFitTextView limited to one line, gives it a caption far too long for 300 pixels
 * and lays it out at 300 by 100. The test expects the text size to drop below its starting value
 * until the caption's measured width fits inside the width left after padding.
 */
package com.welritia.picturesque.memes;

import static org.junit.Assert.assertTrue;

import android.view.View;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import testutil.AppTest;

public class AutoFitTextViewTest extends AppTest {
    @Test
    public void shrinksALongTextToFitItsWidth() {
        AutoFitTextView view = new AutoFitTextView(RuntimeEnvironment.getApplication(),
                Robolectric.buildAttributeSet().addAttribute(android.R.attr.maxLines, "1").build());
        float before = view.getTextSize();
        String text = "When the caption is much longer than the picture is wide it has to shrink";
        view.setText(text);

        // Sizes are compared only after measure and layout, the pass in which the view learns the
        // width it must fit.
        view.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 300, 100);

        assertTrue(view.getTextSize() < before);
        // The fitted width is 300 minus left and right padding, so padding counts against the
        // caption.
        assertTrue(view.getPaint().measureText(text) <= 300 - view.getPaddingLeft() - view.getPaddingRight());
    }
}
