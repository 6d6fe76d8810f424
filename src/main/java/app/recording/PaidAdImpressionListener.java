package app.recording;

import android.os.Bundle;

import com.welritia.picturesque.R;
import com.welritia.picturesque.recording.RecordingActivity;

import app.util.AnalyticsHelper;
import i.h.c.e.a.g_2;
import i.h.c.e.a.o_2;

public final class PaidAdImpressionListener implements o_2 {
    public final RecordingActivity activity;

    public PaidAdImpressionListener(RecordingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void a(g_2 adValue) {
        Bundle bundle = new Bundle();
        bundle.putLong("valuemicros",adValue.c);
        bundle.putString("currency",adValue.b);
        bundle.putInt("precision",adValue.a);
        // Always reports the banner ad unit id and a fixed "Not Set" network, whatever ad raised
        // this event.
        bundle.putString("adunitid", activity.getResources().getString(R.string.banner_ad_id));
        bundle.putString("network","Not Set");
        AnalyticsHelper.getInstance(this.activity).logEvent(bundle, "paid_ad_impression");
    }

}
