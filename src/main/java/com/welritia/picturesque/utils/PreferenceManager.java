package com.welritia.picturesque.utils;

import android.app.Application;
import android.content.Context;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.welritia.picturesque.R;

/**
 * The application: where the program starts it creates the app-open ad manager, which
 * SplashScreen asks to show an ad on some launches.
 */
public class PreferenceManager extends Application {
    public static AppOpenManager appOpenManager;

    @Override
    public void onCreate() {
        super.onCreate();
        appOpenManager = new AppOpenManager(this);
    }

    /** Keeps one full-screen ad loaded for app opens; a shown ad is replaced by a new one. */
    public static class AppOpenManager {
        public final InterstitialAd ad;

        public AppOpenManager(Context context) {
            ad = new InterstitialAd(context);
            ad.setAdUnitId(context.getString(R.string.app_open_ad_id));
            ad.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    ad.loadAd(new AdRequest.Builder().build());
                }
            });
            ad.loadAd(new AdRequest.Builder().build());
        }

        public void showAd() {
            if (ad.isLoaded()) {
                ad.show();
            }
        }
    }
}
