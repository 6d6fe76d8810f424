/*
 * Ad callback that opens ShareScreen with the video Uri as the string extra "video_uri" and then
 * finishes the SlideShow. It does this both when the ad is dismissed and when no ad is available,
 * so sharing goes ahead in either case.
 */
package app.slideshow.ui;

import android.content.Intent;
import android.net.Uri;

import com.welritia.picturesque.gif.ShareScreen;
import com.welritia.picturesque.slideShow.SlideShow;

import app.ads.holder.AdCallback;

public class ShareVideoAction extends AdCallback {

  public final SlideShow show;
  public final Uri uri;

  public ShareVideoAction(SlideShow slideShow, Uri uri) {
    this.show = slideShow;
    this.uri = uri;
  }

  @Override
  public void onAdDismissed() {
    Intent intent = new Intent(show, ShareScreen.class);
    intent.putExtra("video_uri", uri.toString());
    show.startActivity(intent);
    show.finish();
  }

  @Override
  public void onAdUnavailable() {
    Intent intent = new Intent(show, ShareScreen.class);
    intent.putExtra("video_uri", uri.toString());
    show.startActivity(intent);
    show.finish();
  }
}
