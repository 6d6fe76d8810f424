package app.trimmer.listener;

import com.quadetra.view.RangeSeekBarView;

/**
 * Drags of a range thumb: index 0 is the start thumb and 1 the end thumb, value in percent.
 */
public interface OnRangeSeekBarListener {
    void onSeek(RangeSeekBarView rangeSeekBarView, int index, float value);

    void onSeekStop(RangeSeekBarView rangeSeekBarView, int index, float value);
}
