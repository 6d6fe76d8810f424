/*
 * Stand-in for Google Mobile Ads (play-services-ads, not served): no network; a load succeeds
 * on the main looper.
 */
package com.google.android.gms.ads.formats;

import com.google.android.gms.ads.nativead.NativeAd;

/** The older native format; here it is a NativeAd, so the same template shows both. */
public class UnifiedNativeAd extends NativeAd {
    public UnifiedNativeAd(String headline) {
        super(headline);
    }

    public interface OnUnifiedNativeAdLoadedListener {
        void onUnifiedNativeAdLoaded(UnifiedNativeAd ad);
    }
}
