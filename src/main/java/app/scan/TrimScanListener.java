/*
 * Logs a finished media scan: the scanned path, then the resulting Uri through StringHelper. It
 * uses the log tag of the VideoTrim passed in.
 */
package app.scan;

import android.media.MediaScannerConnection;
import android.net.Uri;

import com.welritia.picturesque.videoeditor.VideoTrim;

import app.text.StringHelper;
import app.util.AppLogger;

public class TrimScanListener implements MediaScannerConnection.OnScanCompletedListener {
    public final VideoTrim trimActivity;

    public TrimScanListener(VideoTrim videoTrim)
    {
        this.trimActivity=videoTrim;
    }
    @Override
    public void onScanCompleted(String path, Uri uri)
    {
        AppLogger.logError(trimActivity.logTag, "Scanned " + path + ":");
        StringHelper.logInfoWithUri("-> uri=", uri, trimActivity.logTag);


    }
}
