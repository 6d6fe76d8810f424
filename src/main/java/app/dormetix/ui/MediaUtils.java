/*
 * Static helpers: formatDuration turns a millisecond count into a "mm:ss" string, and
 * logPaidAdImpression reports a paid ad event to AnalyticsHelper.
 */
package app.dormetix.ui;

import android.content.Context;
import android.os.Bundle;
import android.provider.MediaStore;

import com.welritia.picturesque.R;

import app.util.AnalyticsHelper;
import com.google.android.gms.ads.AdValue;

import java.util.Locale;
import java.util.concurrent.TimeUnit;

public class MediaUtils {

    private static final String EXTERNAL = "\"" + MediaStore.Audio.Media.EXTERNAL_CONTENT_URI + "\"";
    private static final String INTERNAL = "\"" + MediaStore.Audio.Media.INTERNAL_CONTENT_URI + "\"";

    /**
     * The argument is read as milliseconds, and minutes are not capped at 60; for example 3725000
     * ms gives 62 minutes and 3725 − 3720 = 5 seconds, shown as "62:05".
     */
    public static String formatDuration(long totalSeconds) {
        try {
            long minutes = TimeUnit.MILLISECONDS.toMinutes(totalSeconds);
            // Seconds are the whole seconds left after subtracting the whole minutes, giving the 0
            // to 59 range.
            long seconds = TimeUnit.MILLISECONDS.toSeconds(totalSeconds) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(totalSeconds));
            return String.format(Locale.getDefault(), "%02d:%02d", minutes, seconds);
        } catch (Exception e) {
            return "00:00";
        }
    }

    /**
     * Copies the ad value's micros, currency and precision into a Bundle, adds the native ad unit
     * id and a fixed network of "Not Set", and logs it as "paid_ad_impression".
     */
    public static void logPaidAdImpression(Context context, AdValue adValue) {
        Bundle extras = new Bundle();
        extras.putLong("valuemicros", adValue.getValueMicros());
        extras.putString("currency", adValue.getCurrencyCode());
        extras.putInt("precision", adValue.getPrecisionType());
        extras.putString("adunitid", context.getResources().getString(R.string.native_ad_id));
        extras.putString("network", "Not Set");

        AnalyticsHelper.getInstance(context).logEvent(extras, "paid_ad_impression");
    }
}
