/*
 * Media scanner completion listener that logs the scanned path and the resulting Uri under the
 * VideoTrim's log tag, and takes no other action on the result.
 */
package app.scan;

import android.media.MediaScannerConnection;
import android.net.Uri;

import com.welritia.picturesque.videoeditor.VideoTrim;

import app.text.StringHelper;
import app.util.AppLogger;

public class MediaScanListener implements MediaScannerConnection.OnScanCompletedListener {

    public final VideoTrim trimmer;

    public MediaScanListener(VideoTrim trimmer) {
        this.trimmer = trimmer;
    }

    @Override
    public void onScanCompleted(String path, Uri uri) {
        AppLogger.logError(trimmer.logTag, "Scanned " + path + ":");
        StringHelper.logInfoWithUri("-> uri=", uri, trimmer.logTag);
    }

}
