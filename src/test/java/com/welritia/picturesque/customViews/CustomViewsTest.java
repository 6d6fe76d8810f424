/*
 * Builds two custom views from Robolectric attribute sets, with no layout inflation, and checks
 * that their attributes take effect and that the range seek bar handles a drag.
 */
package com.welritia.picturesque.customViews;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

import com.welritia.picturesque.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import testutil.AppTest;

public class CustomViewsTest extends AppTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void dashboardItemTakesItsTitleAndImageSizeFromItsAttributes() {
        DashboardItemView item = new DashboardItemView(context, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.dashboardItemTitle, "Photos")
                .addAttribute(R.attr.dashboardImageSize, "50px").build());

        assertEquals("Photos", item.nameView.getText().toString());
        // "50px" is a raw pixel size, so the width is exactly 50 whatever the screen density.
        assertEquals(50, item.imageView.getLayoutParams().width);
    }

    @Test
    public void seekRangeDraggedFromItsThumbToTheEndReportsItsMaximum() {
        SeekDoubleRange seek = new SeekDoubleRange(context, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.seekMin, "-50").addAttribute(R.attr.seekMax, "50").build());
        seek.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(40, View.MeasureSpec.EXACTLY));
        // The view is measured and laid out at 300x40 so touch x positions map onto values.
        seek.layout(0, 0, 300, 40);
        double[] reported = {0};
        seek.setOnSeekBarChangeListener((bar, value) -> reported[0] = value);
        seek.setProgress(0);

        // The drag starts at x 150, the middle of the width, where progress 0 of -50..50 is
        // asserted to be, and ends at x 400, past the right edge. The value stops at the maximum
        // 50, both in the listener and in getProgress.
        seek.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 150, 20, 0));
        seek.onTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 400, 20, 0));
        seek.onTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 400, 20, 0));

        assertEquals(50, reported[0], 0);
        assertEquals(50, seek.getProgress());
    }
}
