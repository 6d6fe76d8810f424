/*
 * Sends the value reported for each paid ad impression to the app's analytics helper as a
 * "paid_ad_impression" event carrying a bundle of fields.
 */
package app.ui;

import android.os.Bundle;

import com.welritia.picturesque.MakingScreen;
import com.welritia.picturesque.R;

import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.OnPaidEventListener;

import app.util.AnalyticsHelper;

public class PaidAdListener implements OnPaidEventListener {

    public final MakingScreen screen;

    public PaidAdListener(MakingScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onPaidEvent(AdValue adValue) {
        Bundle params = new Bundle();
        // The value is in micros of the currency, so 2500000 with currency "USD" is 2.5 dollars.
        params.putLong("valuemicros", adValue.getValueMicros());
        params.putString("currency", adValue.getCurrencyCode());
        params.putInt("precision", adValue.getPrecisionType());
        // The ad unit id always comes from the banner_ad_id resource and the network is always
        // "Not Set", whichever ad raised the event.
        params.putString("adunitid", screen.getResources().getString(R.string.banner_ad_id));
        params.putString("network", "Not Set");
        AnalyticsHelper.getInstance(screen).logEvent(params, "paid_ad_impression");
    }
}
