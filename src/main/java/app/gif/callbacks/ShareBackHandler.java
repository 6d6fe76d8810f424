/*
 * Ad callback that runs the share screen's back navigation once the ad is dismissed, or at once
 * when no ad can be shown, so leaving the screen does not wait on an ad.
 */
package app.gif.callbacks;

import com.welritia.picturesque.gif.ShareScreen;

import app.ads.holder.AdCallback;

public class ShareBackHandler extends AdCallback {

  public final ShareScreen screen;

  public ShareBackHandler(ShareScreen screen) {
    this.screen = screen;
  }

  @Override
  public void onAdDismissed() {
    screen.onBackPressed();
  }

  @Override
  public void onAdUnavailable() {
    screen.onBackPressed();
  }
}
