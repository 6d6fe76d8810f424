/*
 * Ad callback that opens ShareScreen for the captured image when the ad flow ends, whether the ad
 * was dismissed or never loaded, then finishes the LiveARActivity.
 */
package app.galtaren;

import android.content.Intent;
import android.net.Uri;

import com.welritia.picturesque.ar_stickers.LiveARActivity;
import com.welritia.picturesque.gif.ShareScreen;

import app.ads.holder.AdCallback;
import app.util.AppLogger;

public final class ShareOnAdListener extends AdCallback {

  public final LiveARActivity activity;

  public final Uri imageUri;

  public ShareOnAdListener(LiveARActivity activity, Uri imageUri) {
    this.activity = activity;
    this.imageUri = imageUri;
  }

  @Override
  public void onAdDismissed() {
    // Both paths build the same Intent, with the Uri passed as a string under "image_uri". The
    // activity finishes after ShareScreen starts, so back navigation does not return to it.
    AppLogger.logError("LiveARActivity", "onAdClosed: ");
    Intent intent = new Intent(activity, ShareScreen.class);
    intent.putExtra("image_uri", imageUri.toString());
    activity.startActivity(intent);
    activity.finish();
  }

  @Override
  public void onAdUnavailable() {
    AppLogger.logError("LiveARActivity", "onAdNotLoaded: ");
    Intent intent = new Intent(activity, ShareScreen.class);
    intent.putExtra("image_uri", imageUri.toString());
    activity.startActivity(intent);
    activity.finish();
  }

}
