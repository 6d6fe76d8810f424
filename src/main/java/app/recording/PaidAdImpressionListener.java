/*
 * Turns each paid ad event into a "paid_ad_impression" analytics event. The event Bundle carries
 * the value in micros, the currency code, the precision type and the ad unit id.
 */
package app.recording;

import android.os.Bundle;

import com.welritia.picturesque.R;
import com.welritia.picturesque.recording.RecordingActivity;

import app.util.AnalyticsHelper;
import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.OnPaidEventListener;

public final class PaidAdImpressionListener implements OnPaidEventListener {
    public final RecordingActivity activity;

    public PaidAdImpressionListener(RecordingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onPaidEvent(AdValue adValue) {
        Bundle bundle = new Bundle();
        bundle.putLong("valuemicros",adValue.getValueMicros());
        bundle.putString("currency",adValue.getCurrencyCode());
        bundle.putInt("precision",adValue.getPrecisionType());
        // Every event from this listener reports the banner ad unit id read from resources. The
        // network field is a fixed "Not Set" string.
        bundle.putString("adunitid", activity.getResources().getString(R.string.banner_ad_id));
        bundle.putString("network","Not Set");
        AnalyticsHelper.getInstance(this.activity).logEvent(bundle, "paid_ad_impression");
    }

}
