/*
 * Ad callback that opens ShareScreen with the recording uri passed as a string extra under
 * "audio_uri", then finishes the recording activity. It does the same whether the ad was
 * unavailable or dismissed.
 */
package app.recording;

import android.content.Intent;
import android.net.Uri;

import com.welritia.picturesque.gif.ShareScreen;
import com.welritia.picturesque.recording.RecordingActivity;

import app.ads.holder.AdCallback;

public final class ShareRecordingAction extends AdCallback {

    public final RecordingActivity activity;
    public final Uri uri;

    public ShareRecordingAction(RecordingActivity activity, Uri uri) {
        this.activity = activity;
        this.uri = uri;
    }

    @Override
    public void onAdUnavailable() {
        Intent intent = new Intent(activity, ShareScreen.class);
        intent.putExtra("audio_uri", uri.toString());
        // Starting ShareScreen before finishing means back navigation from it does not return to
        // this recording screen.
        activity.startActivity(intent);
        activity.finish();
    }

    @Override
    public void onAdDismissed() {
        Intent intent = new Intent(activity, ShareScreen.class);
        intent.putExtra("audio_uri", uri.toString());
        activity.startActivity(intent);
        activity.finish();
    }
}
