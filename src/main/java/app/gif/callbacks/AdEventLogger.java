package app.gif.callbacks;

import android.util.Log;

import com.welritia.picturesque.gif.ImageViewerActivity;

import i.h.c.e.a.c;
import i.h.c.e.a.m_2;

/**
 * Only logs ad load results. Nothing is retried and the UI does not change.
 */
public class AdEventLogger extends c {

  public final ImageViewerActivity activity;

  public AdEventLogger(ImageViewerActivity activity) {
    this.activity = activity;
  }

  @Override
  public void H() {
    Log.e("GifViewerActivity", "onAdLoaded: ");
  }

  @Override
  public void u(m_2 loadAdError) {
    Log.e("GifViewerActivity", "onAdFailedToLoad: " + loadAdError.b);
    Log.e("GifViewerActivity", "onAdFailedToLoad: " + loadAdError.a);
  }

}
