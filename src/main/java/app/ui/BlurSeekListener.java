/*
 * Passes the seek bar's position to the making screen's bitmap cache as a blur radius on every
 * progress change, whether the user or code moved it.
 */
package app.ui;

import android.widget.SeekBar;

import com.welritia.picturesque.MakingScreen;

public class BlurSeekListener implements SeekBar.OnSeekBarChangeListener {

    public final MakingScreen screen;

    public BlurSeekListener(MakingScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // A progress of 0 or less becomes 1.0, so the radius passed is never below 1. A progress
        // of 5 is passed as 5.0.
        screen.bitmapCache.setBlurRadius(progress <= 0 ? 1.0F : progress);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }
}
