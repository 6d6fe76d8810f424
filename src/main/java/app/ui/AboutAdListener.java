/*
 * Logs the result of each ad load under the tag of the About screen it was built with. It only
 * writes to the log and changes no ad or screen state.
 */
package app.ui;

import android.util.Log;

import com.welritia.picturesque.About;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.LoadAdError;

public class AboutAdListener extends AdListener {

    public final About about;

    public AboutAdListener(About about) {
        this.about = about;
    }

    @Override
    public void onAdLoaded() {
        Log.e(about.tag, "onAdLoaded: ");
    }

    @Override
    public void onAdFailedToLoad(LoadAdError loadAdError) {
        // The failure message and the numeric error code go into two separate log entries under
        // the same tag.
        Log.e(about.tag, "onAdFailedToLoad: " + loadAdError.getMessage());
        Log.e(about.tag, "onAdFailedToLoad: " + loadAdError.getCode());
    }
}
