/*
 * Stand-in for Google Mobile Ads (play-services-ads, not served): no network; a load succeeds
 * on the main looper.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/** The older interstitial API: loads at once, shows, and closes. */
public class InterstitialAd {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private AdListener adListener;
    private OnPaidEventListener paidEventListener;
    private boolean loading;
    private boolean loaded;

    public InterstitialAd(Context context) {
    }

    public void setImmersiveMode(boolean immersive) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener listener) {
        adListener = listener;
    }

    public void setOnPaidEventListener(OnPaidEventListener listener) {
        paidEventListener = listener;
    }

    public boolean isLoaded() {
        return loaded;
    }

    public boolean isLoading() {
        return loading;
    }

    public void loadAd(AdRequest request) {
        loading = true;
        handler.post(() -> {
            loading = false;
            loaded = true;
            if (adListener != null) {
                adListener.onAdLoaded();
            }
        });
    }

    /**
     * Unlike the library, nothing is displayed: on the main looper the listener hears opened, a
     * paid event of zero USD micros, then closed, all at once.
     */
    public void show() {
        if (!loaded) {
            return;
        }
        loaded = false;
        handler.post(() -> {
            if (adListener != null) {
                adListener.onAdOpened();
            }
            if (paidEventListener != null) {
                paidEventListener.onPaidEvent(new AdValue(0, "USD", 0));
            }
            if (adListener != null) {
                adListener.onAdClosed();
            }
        });
    }
}
