/*
 * Turns each value change of the range seek bar into an exposure preview on the making screen.
 */
package app.ui;

import com.welritia.picturesque.MakingScreen;
import com.welritia.picturesque.customViews.SeekDoubleRange;

public class SeekRangeListener implements SeekDoubleRange.OnValueChangedListener {

    public final MakingScreen screen;

    public SeekRangeListener(MakingScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onValueChanged(SeekDoubleRange seekDoubleRange, double value) {
        // The value is divided by ten and stored on the screen before use: 15 gives 1.5f, which
        // adjustExposure then receives.
        screen.brushMinValue= (float) (value/10f);
        // The preview is replaced with the returned bitmap on every change.
        screen.previewImage.setImageBitmap(screen.adjustExposure(screen.brushMinValue));
    }
}
