/*
 * Runnable that captures an activity and an image Uri at construction and, when run, hands both to
 * LiveARActivity.postUriEvent.
 */
package app.galtaren;

import android.net.Uri;

import com.welritia.picturesque.ar_stickers.LiveARActivity;

public final class LiveArUriTask implements Runnable {

  public final LiveARActivity activity;

  public final Uri imageUri;

  public LiveArUriTask(LiveARActivity activity, Uri imageUri) {
    this.activity = activity;
    this.imageUri = imageUri;
  }

  @Override
  public final void run() {
    Uri uri = imageUri;
    LiveARActivity.postUriEvent(activity, uri);
  }

}
