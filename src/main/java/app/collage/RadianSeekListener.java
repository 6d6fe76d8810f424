/*
 * Applies a seek bar's progress as the puzzle view's piece corner radian and records it in the
 * activity's unusedCount field.
 */
package app.collage;

import android.widget.SeekBar;

import com.welritia.picturesque.collage.CollageActivity;

public class RadianSeekListener implements SeekBar.OnSeekBarChangeListener {
    public final CollageActivity activity;

    public RadianSeekListener(CollageActivity activity) {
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
        activity.unusedCount = i + 0;
        // The field is updated on every change, but the view changes only for user drags, so a
        // setProgress call from code does not alter the pieces.
        if (fromUser) {
            activity.puzzleView.setPieceRadian(i);
        }
    }
}
