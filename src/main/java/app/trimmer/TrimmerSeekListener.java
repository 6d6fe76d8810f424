package app.trimmer;

import android.widget.SeekBar;

import com.quadetra.K4LVideoTrimmer;

/**
 * The trimmer's position bar: a drag shows the time inside the range, and the release seeks.
 */
public class TrimmerSeekListener implements SeekBar.OnSeekBarChangeListener {
    public final K4LVideoTrimmer trimmer;

    public TrimmerSeekListener(K4LVideoTrimmer trimmer) {
        this.trimmer = trimmer;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        K4LVideoTrimmer.updateFromSeek(trimmer, progress, fromUser);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // 2 is the trimmer's SHOW_PROGRESS tick
        trimmer.handler.removeMessages(2);
        trimmer.videoView.pause();
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        K4LVideoTrimmer.onSeekStop(trimmer, seekBar);
    }
}
