/*
 * Ad callback that closes the given LiveARActivity after the ad is dismissed or reported
 * unavailable, so the screen ends either way.
 */
package app.galtaren;

import com.welritia.picturesque.ar_stickers.LiveARActivity;

import app.ads.holder.AdCallback;

public final class FinishOnAdListener extends AdCallback {

  public final LiveARActivity activity;

  public FinishOnAdListener(LiveARActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onAdDismissed() {
    activity.finish();
  }

  @Override
  public void onAdUnavailable() {
    activity.finish();
  }

}
