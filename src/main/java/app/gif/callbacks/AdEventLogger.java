/*
 * Ad load listener that writes each load success, and each failure's message and numeric code, to
 * the Android error log under a fixed tag; it changes no UI or state.
 */
package app.gif.callbacks;

import android.util.Log;

import com.welritia.picturesque.gif.ImageViewerActivity;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.LoadAdError;

public class AdEventLogger extends AdListener {

  public final ImageViewerActivity activity;

  public AdEventLogger(ImageViewerActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onAdLoaded() {
    Log.e("GifViewerActivity", "onAdLoaded: ");
  }

  @Override
  public void onAdFailedToLoad(LoadAdError loadAdError) {
    Log.e("GifViewerActivity", "onAdFailedToLoad: " + loadAdError.getMessage());
    Log.e("GifViewerActivity", "onAdFailedToLoad: " + loadAdError.getCode());
  }

}
