/*
 * Forwards each paid ad event from Google Mobile Ads to the app's analytics as a
 * "paid_ad_impression" event, packing the ad value, currency, precision and banner ad unit id into
 * a Bundle.
 */
package app.galtaren;

import android.os.Bundle;

import com.welritia.picturesque.R;
import com.welritia.picturesque.ar_stickers.LiveARActivity;

import app.util.AnalyticsHelper;

import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.OnPaidEventListener;

public final class PaidAdImpressionLogger implements OnPaidEventListener {

  public final LiveARActivity activity;

  public PaidAdImpressionLogger(LiveARActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onPaidEvent(AdValue adValue) {
    Bundle params = new Bundle();
    // The value stays in micros as reported, so 0.0025 in the given currency arrives as 2500.
    params.putLong("valuemicros", adValue.getValueMicros());
    params.putString("currency", adValue.getCurrencyCode());
    params.putInt("precision", adValue.getPrecisionType());
    params.putString("adunitid", activity.getResources().getString(R.string.banner_ad_id));
    params.putString("network", "Not Set");
    AnalyticsHelper.getInstance(activity).logEvent(params, "paid_ad_impression");
  }

}
