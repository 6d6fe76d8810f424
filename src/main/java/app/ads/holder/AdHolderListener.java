/*
 * Links a native ad load to an AdViewHolder row. A failed load hides the holder's template view so
 * the row shows no empty ad, while a successful load is only logged.
 */
package app.ads.holder;

import android.util.Log;
import android.view.View;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.LoadAdError;

public class AdHolderListener extends AdListener {
    public final AdViewHolder holder;

    public AdHolderListener(AdViewHolder holder) {
        super();
        this.holder = holder;

    }

    @Override
    public void onAdLoaded() {
        Log.e("AdHolder", "onAdLoaded: ");
    }

    @Override
    public void onAdFailedToLoad(LoadAdError i) {

        // The view was hidden in the holder's constructor and is shown only by loadNativeAd, so it
        // stays hidden.
        holder.templateView.setVisibility(View.GONE);
        Log.e("AdHolder", "onAdFailedToLoad: " + i.getMessage());
        Log.e("AdHolder", "onAdFailedToLoad: " + i.getCode());

    }


}
