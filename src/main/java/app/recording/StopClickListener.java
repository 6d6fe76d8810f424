package app.recording;

import android.view.View;

import com.welritia.picturesque.recording.RecordingActivity;

import app.recorder.d_2;

public final class StopClickListener implements View.OnClickListener {
    public final RecordingActivity activity;
    public StopClickListener(RecordingActivity activity) {
        this.activity = activity;

    }

    @Override
    public final void onClick(View it) {
        d_2 recorder = activity.recorder;
        // Does nothing while the activity's recorder field is null.
        if (recorder != null) {
            recorder.b();
        }
    }
}
