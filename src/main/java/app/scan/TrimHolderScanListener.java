/*
 * Logs a finished media scan: the scanned path, then the resulting Uri through StringHelper. It
 * uses the log tag of the VideoTrim reached through the given FilterProgressListener.
 */
package app.scan;

import android.media.MediaScannerConnection;
import android.net.Uri;

import com.welritia.picturesque.videoeditor.FilterProgressListener;

import app.text.StringHelper;
import app.util.AppLogger;

public class TrimHolderScanListener implements MediaScannerConnection.OnScanCompletedListener
{
    public final FilterProgressListener trimmer;

    public TrimHolderScanListener(FilterProgressListener filterProgressListener)
    {
        this.trimmer=filterProgressListener;
    }
    @Override
    public void onScanCompleted(String path, Uri uri)
    {
        AppLogger.logError(trimmer.videoTrim.logTag, "Scanned " + path + ":");
        StringHelper.logInfoWithUri("-> uri=", uri, trimmer.videoTrim.logTag);
    }
}
