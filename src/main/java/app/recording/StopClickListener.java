/*
 * Stop button handler. It reads the activity's recorder field when clicked, not when built, and
 * stops that recorder.
 */
package app.recording;

import android.view.View;

import com.welritia.picturesque.recording.RecordingActivity;

import app.recorder.WaveRecorder;

public final class StopClickListener implements View.OnClickListener {
    public final RecordingActivity activity;
    public StopClickListener(RecordingActivity activity) {
        this.activity = activity;

    }

    @Override
    public final void onClick(View it) {
        WaveRecorder recorder = activity.recorder;
        // If the activity has no recorder set, the click does nothing.
        if (recorder != null) {
            recorder.stopRecording();
        }
    }
}
