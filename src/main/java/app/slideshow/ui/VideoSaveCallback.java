/*
 * Receives the Uri that FileShareTask produced for the rendered video at path. It inserts a
 * MediaStore video row described by the file's name, size, MIME type, artist and the given
 * duration, and asks the media scanner to scan the file. When the scan completes it broadcasts a
 * scan intent and stores the inserted row's Uri in show.videoUri. When the Uri isn't null, the
 * share is handed to AdManager with a ShareVideoAction.
 */
package app.slideshow.ui;

import android.content.ContentValues;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.provider.MediaStore;

import com.welritia.picturesque.slideShow.SlideShow;

import app.ads.holder.AdManager;
import app.text.StringHelper;
import app.util.AppLogger;
import app.util.FileShareTask;

import java.io.File;

public class VideoSaveCallback implements FileShareTask.ShareListener {
  public final SlideShow show;

  public final int duration;
  public final String path;

  public VideoSaveCallback(SlideShow slideShow, String path, int duration) {
    this.show = slideShow;
    this.path = path;
    this.duration = duration;
  }
  @Override
  public void onComplete(Uri shortcutUri) {
    final String title = new File(this.path).getName();
    ContentValues values = new ContentValues();
    // The MediaStore of Android 10 and later refuses DATA ("Mutation of _data is not allowed"),
    // so the row is named by the file's name.
    values.put(MediaStore.Video.Media.DISPLAY_NAME,
            title
    );
    values.put(MediaStore.Video.Media.TITLE, title);
    // The size is read from disk at this moment.
    values.put(MediaStore.Video.Media.SIZE, new File(this.path).length());
    values.put(MediaStore.Video.Media.MIME_TYPE, "video/mp4");
    values.put(MediaStore.Video.Media.ARTIST, "PicturesQue");
    values.put(MediaStore.Video.Media.DURATION, this.duration);
    // insert may return null. The scan callback stores it into show.videoUri.
    Uri videoUri = this.show.getContentResolver()
            .insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
    // The scan runs asynchronously, so show.videoUri is set only after onComplete has returned and
    // may still hold its earlier value while the ad and share flow starts.
    MediaScannerConnection.scanFile(this.show,
            new String[]{
                    this.path
            },
            new String[]{
                    "video/mp4"
            },
            new MediaScannerConnection.OnScanCompletedListener() {

              @Override
              public void onScanCompleted(final String path, final Uri uri) {
                AppLogger.logError(show.tag,
                        "Scanned " + path + ":"
                );
                StringHelper.logInfoWithUri("-> uri=", uri, show.tag);
                // An ordered broadcast with no receiver permission.
                show.sendOrderedBroadcast(
                        new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", uri),
                        null
                );
                show.videoUri = videoUri;
              }
            }
    );
    // The saved copy (its FileProvider Uri) is shared. Nothing is shared when the copy failed.
    Uri uriToShare = shortcutUri;
    StringHelper.logInfoWithUri("doInBackground: COMPLETE >>>>>>> uriToShare :: ", uriToShare, this.show.tag);
    if (null != uriToShare) {
      // ShareVideoAction opens the share screen once the ad closes, or right away when no ad is
      // available.
      AdManager.getInstance().showAd(new ShareVideoAction(this.show, uriToShare));
    }
  }
}
