/*
 * Scan-completion callback. It logs the scanned path and the reported uri, then sends an ordered
 * media-scan broadcast for the uri given at construction.
 */
package app.recording;

import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.Uri;

import com.welritia.picturesque.recording.RecordingActivity;

import app.text.StringHelper;
import app.util.AppLogger;

public final class MediaScanListener implements MediaScannerConnection.OnScanCompletedListener {

    public final RecordingActivity activity;
    public final Uri uri;

    public MediaScanListener(RecordingActivity activity, Uri uri) {
        this.activity = activity;
        this.uri = uri;
    }

    @Override
    public final void onScanCompleted(String path, Uri uri) {
        AppLogger.logError(activity.TAG, "Scanned " + path + ':');
        StringHelper.logInfoWithUri("-> uri=", uri, activity.TAG);
        // Uses this.uri from the constructor, not the callback's uri parameter, which only feeds
        // the log line above.
        activity.sendOrderedBroadcast(new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", this.uri), null);
    }

}
