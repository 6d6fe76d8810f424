package app.ui;

import android.os.Bundle;

import com.welritia.picturesque.MakingScreen;
import com.welritia.picturesque.R;

import app.util.AnalyticsHelper;
import i.h.c.e.a.g_2;
import i.h.c.e.a.o_2;

/**
 * Logs one paid_ad_impression event per call with the fields of adValue. The ad unit is always the
 * banner id from resources and network is always "Not Set", whatever ad produced the value.
 */
public class PaidAdListener implements o_2 {

    public final MakingScreen screen;

    public PaidAdListener(MakingScreen screen) {
        this.screen = screen;
    }

    @Override
    public void a(g_2 adValue) {
        Bundle params = new Bundle();
        params.putLong("valuemicros", adValue.c);
        params.putString("currency", adValue.b);
        params.putInt("precision", adValue.a);
        params.putString("adunitid", screen.getResources().getString(R.string.banner_ad_id));
        params.putString("network", "Not Set");
        AnalyticsHelper.getInstance(screen).logEvent(params, "paid_ad_impression");
    }
}
