/*
 * Stand-in for Google Mobile Ads (play-services-ads, not served): no network; a load succeeds
 * on the main looper.
 */
package com.google.android.gms.ads.rewarded;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdRequest;

/** The older rewarded API: a shown ad is watched through, so it reports opened, earned, closed. */
public class RewardedAd {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean loaded;

    public RewardedAd(Context context, String adUnitId) {
    }

    public void loadAd(AdRequest request, RewardedAdLoadCallback callback) {
        handler.post(() -> {
            loaded = true;
            callback.onRewardedAdLoaded();
        });
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show(Activity activity, RewardedAdCallback callback) {
        loaded = false;
        handler.post(() -> {
            callback.onRewardedAdOpened();
            callback.onUserEarnedReward(new RewardItem() {
                @Override
                public String getType() {
                    return "reward";
                }

                @Override
                public int getAmount() {
                    return 1;
                }
            });
            callback.onRewardedAdClosed();
        });
    }
}
