/*
 * Applies a seek bar's progress as the puzzle view's piece padding, storing the value in the
 * activity's maxImages field. Only progress changes act; touch start and stop are ignored.
 */
package app.collage;

import android.widget.SeekBar;

import com.welritia.picturesque.collage.CollageActivity;

import app.util.ScreenScaler;

public class PaddingSeekListener implements SeekBar.OnSeekBarChangeListener {
    public final CollageActivity activity;

    public PaddingSeekListener(CollageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int i, boolean fromUser) {
        // Padding is scaleWidth(0) plus the raw progress, so progress 12 gives scaleWidth(0) + 12.
        activity.maxImages = ScreenScaler.getInstance().scaleWidth(0) + i;
        activity.puzzleView.setPiecePadding(activity.maxImages);
    }
}
