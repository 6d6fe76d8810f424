/*
 * Ad callback that finishes the recording activity when the ad is unavailable and also after it is
 * dismissed, so both outcomes end the screen the same way.
 */
package app.recording;

import com.welritia.picturesque.recording.RecordingActivity;

import app.ads.holder.AdCallback;

public final class ActivityFinisher extends AdCallback {
    public final RecordingActivity activity;

    public ActivityFinisher(RecordingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdUnavailable() {
        activity.finish();
    }

    @Override
    public void onAdDismissed() {
        activity.finish();
    }
}
