/*
 * Stand-in for Google Mobile Ads (play-services-ads, not served): no network; a load succeeds
 * on the main looper.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.nativead.NativeAd;

/** Loads one native ad whose headline is the app's name. */
public class AdLoader {
    private final Builder builder;

    AdLoader(Builder builder) {
        this.builder = builder;
    }

    /**
     * Unlike the library, nothing is requested: the request and ad unit id are ignored, and on the
     * main looper each listener that is set hears a loaded ad headed with the app's label, so
     * onAdFailedToLoad never runs.
     */
    public void loadAd(AdRequest request) {
        new Handler(Looper.getMainLooper()).post(() -> {
            String headline = builder.context.getApplicationInfo().loadLabel(builder.context.getPackageManager()).toString();
            if (builder.nativeListener != null) {
                builder.nativeListener.onNativeAdLoaded(new NativeAd(headline));
            }
            if (builder.unifiedListener != null) {
                builder.unifiedListener.onUnifiedNativeAdLoaded(new UnifiedNativeAd(headline));
            }
            if (builder.adListener != null) {
                builder.adListener.onAdLoaded();
            }
        });
    }

    public static class Builder {
        final Context context;
        NativeAd.OnNativeAdLoadedListener nativeListener;
        UnifiedNativeAd.OnUnifiedNativeAdLoadedListener unifiedListener;
        AdListener adListener;

        public Builder(Context context, String adUnitId) {
            this.context = context;
        }

        public Builder forNativeAd(NativeAd.OnNativeAdLoadedListener listener) {
            nativeListener = listener;
            return this;
        }

        public Builder forUnifiedNativeAd(UnifiedNativeAd.OnUnifiedNativeAdLoadedListener listener) {
            unifiedListener = listener;
            return this;
        }

        public Builder withAdListener(AdListener listener) {
            adListener = listener;
            return this;
        }

        public AdLoader build() {
            return new AdLoader(this);
        }
    }
}
