package app.trimmer;

import com.quadetra.K4LVideoTrimmer;
import com.quadetra.view.RangeSeekBarView;

import app.trimmer.listener.OnRangeSeekBarListener;

/**
 * Moves the trimmer's range with a dragged thumb. Letting go stops the ticks and leaves the
 * preview paused.
 */
public class TrimmerRangeListener implements OnRangeSeekBarListener {
    public final K4LVideoTrimmer trimmer;

    public TrimmerRangeListener(K4LVideoTrimmer trimmer) {
        this.trimmer = trimmer;
    }

    @Override
    public void onSeek(RangeSeekBarView rangeSeekBarView, int index, float value) {
        K4LVideoTrimmer.applyRangeChange(trimmer, index, value);
    }

    @Override
    public void onSeekStop(RangeSeekBarView rangeSeekBarView, int index, float value) {
        // 2 is the trimmer's SHOW_PROGRESS tick
        trimmer.handler.removeMessages(2);
        trimmer.videoView.pause();
        trimmer.playView.setChecked(true);
    }
}
