/*
 * Checks the image filters by pixel: each SubFilter runs on a small solid bitmap and one output
 * pixel is compared with the expected color, the vignette runs on a white square, and each
 * FilterPack preset must change a solid square.
 */
package app.filters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;


import com.welritia.picturesque.photofilters.imageprocessors.Filter;
import com.welritia.picturesque.photofilters.imageprocessors.FilterPack;
import com.welritia.picturesque.photofilters.imageprocessors.SubFilter;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import app.geometry.CurvePoint;
import testutil.AppTest;

public class FiltersTest extends AppTest {
    private static Bitmap filled(int size, int color) {
        Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        return bitmap;
    }

    /**
     * Every pixel of the 2 × 2 input has the same color, so pixel (1, 1) stands for the whole
     * output.
     */
    private static int apply(SubFilter filter, int color) {
        return filter.process(filled(2, color)).getPixel(1, 1);
    }

    @Test
    public void eachSubFilterComputesItsPixels() {
        // Brightness 20 adds 20 to each channel: 100, 120, 140 become 120, 140, 160.
        assertEquals(Color.rgb(120, 140, 160), apply(new BrightnessFilter(20), Color.rgb(100, 120, 140)));
        // contrast 2 doubles the distance from 128: 100 -> 72, 160 -> 192
        assertEquals(Color.rgb(72, 192, 128), apply(new ContrastFilter(2f), Color.rgb(100, 160, 128)));
        int grey = apply(new SaturationFilter(0f), Color.rgb(200, 100, 50));
        // Saturation 0 only has to make the three channels equal; no grey level is asserted.
        assertTrue(Color.red(grey) == Color.green(grey) && Color.green(grey) == Color.blue(grey));
        // depth 51 of 255 moves each channel a fifth of the way to pure red
        assertEquals(Color.rgb(131, 80, 80), apply(new ColorOverlayFilter(51, 1f, 0f, 0f), Color.rgb(100, 100, 100)));
        // The points are given out of order; the assertion expects 0 and 255 kept and 128 moved to
        // 200, the middle point.
        CurvePoint[] curve = {new CurvePoint(255, 255), new CurvePoint(0, 0), new CurvePoint(128, 200)};
        CurvesFilter curves = new CurvesFilter(curve, null, null, null);
        assertEquals(Color.rgb(0, 200, 255), apply(curves, Color.rgb(0, 128, 255)));
    }

    @Test
    public void vignetteDarkensTheCornersAndKeepsTheCentre() {
        Context context = RuntimeEnvironment.getApplication();
        // Depth 255 on a 64 × 64 white square: the centre must stay pure white and the corner's
        // red fall under 60.
        Bitmap result = new VignetteFilter(context, 255).process(filled(64, Color.WHITE));
        assertEquals(Color.WHITE, result.getPixel(32, 32));
        assertTrue(Color.red(result.getPixel(0, 0)) < 60);
    }

    @Test
    public void everyPresetChangesTheImage() {
        Context context = RuntimeEnvironment.getApplication();
        for (Filter filter : FilterPack.getFilterPack(context)) {
            // Each preset gets a fresh bitmap, and the comparison uses another fresh fill, so the
            // check holds whether or not processFilter alters its input.
            Bitmap result = filter.processFilter(filled(8, Color.rgb(90, 140, 200)));
            // The filter's name is the failure message, naming the preset that left the image
            // unchanged.
            assertFalse(filter.getName(), result.sameAs(filled(8, Color.rgb(90, 140, 200))));
        }
    }
}
