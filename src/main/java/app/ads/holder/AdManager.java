/*
 * Holds one interstitial ad for the whole process and decides when to show it. initAds must run
 * first: it builds the ad once, with its unit id, paid-event reporting and a listener, and can
 * start the first load. showAd and showAdWithChance store the caller's AdCallback in a shared
 * field. They then either show the loaded ad, whose closing calls onAdClosed to reload and report
 * onAdDismissed, or report onAdUnavailable at once. Every ad request goes through loadAd.
 */
package app.ads.holder;

import android.content.Context;
import android.os.Bundle;

import com.welritia.picturesque.R;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnPaidEventListener;
import com.google.android.gms.common.GoogleApiAvailability;

import app.util.AnalyticsHelper;
import app.util.AppLogger;

import java.util.Random;

public class AdManager
{

    /**
     * Stays null until initAds runs with the availability check passing, and each method here
     * tests it for null before use.
     */
    public InterstitialAd interstitialAd = null;
    public static AdManager instance = null;
    /**
     * Holds the callback of the latest show call that passed the chance check. onAdClosed reads
     * it, and it is not cleared afterwards, so it stays set until the next show call replaces it.
     */
    public AdCallback callback = null;


    /**
     * The first call creates the manager and later calls return that same object. initAds is not
     * run here.
     */
    public static AdManager getInstance(){
        AppLogger.logError("ADS_MANAGER","getInstance: ");
        if(instance == null){
            instance = new AdManager();
        }
        return instance;
    }

    public void initAds(Context context, boolean loadNow){
        AppLogger.logError("ADS_MANAGER","initAds: ");
        // All setup is skipped unless the check returns 0. interstitialAd then stays null, and
        // show calls that pass the chance check report onAdUnavailable.
        int result = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context, GoogleApiAvailability.GOOGLE_PLAY_SERVICES_VERSION_CODE);
        if(result == 0) {
            // The ad and its listeners are built only once. Later calls only act on loadNow.
            if (interstitialAd == null) {
                interstitialAd = new InterstitialAd(context);
                interstitialAd.setImmersiveMode(true);
                interstitialAd.setAdUnitId(context.getResources().getString(R.string.interstitial_app_id));
                // Each paid event is logged as a paid_ad_impression analytics event with value in
                // micros, currency, precision type and ad unit id. The network field is the fixed
                // text Not Set.
                OnPaidEventListener paidEventListener = new OnPaidEventListener() {
                    @Override
                    public void onPaidEvent(AdValue adValue) {
                        Bundle b = new Bundle();
                        b.putLong("valuemicros",adValue.getValueMicros());
                        b.putString("currency", adValue.getCurrencyCode());
                        b.putInt("precision",adValue.getPrecisionType());
                        b.putString("adunitid",context.getResources().getString(R.string.interstitial_app_id));
                        b.putString("network", "Not Set");
                        AnalyticsHelper.getInstance(context).logEvent(b,"paid_ad_impression");

                    }
                };
                interstitialAd.setOnPaidEventListener(paidEventListener);
                interstitialAd.setAdListener(new AdListener() {
                    // Reloads before notifying, so the next ad is already being fetched when the
                    // caller continues.
                    public void onAdClosed() {
                        AppLogger.logError("ADS_MANAGER","onAdClosed: ");
                        loadAd();
                        if(callback != null) {
                            callback.onAdDismissed();
                            AppLogger.logError("ADS_MANAGER","onAdClosed: called");
                        }
                    }

                    // Failures are only logged and no retry happens here. The next load comes from
                    // a later loadAd, initAds or show call.
                    public void onAdFailedToLoad(LoadAdError adError) {
                        AppLogger.logError("ADS_MANAGER", "FAILED TO LOAD AD: " + adError);
                    }

                    public void onAdLoaded() {
                        AppLogger.logError("ADS_MANAGER","onAdLoaded: ");

                    }

                    public void onAdLeftApplication() {
                        AppLogger.logError("ADS_MANAGER","onAdLeftApplication: ");
                    }

                    public void onAdOpened() {
                        AppLogger.logError("ADS_MANAGER","onAdOpened: ");
                    }
                });
            }
            if (loadNow)
                loadAd();
        }
    }


    public final void loadAd(){
        // A request is sent only when interstitialAd exists and is neither loaded nor loading.
        // Otherwise it only logs.
        if(interstitialAd != null && (!interstitialAd.isLoaded() && !interstitialAd.isLoading())) {
            AppLogger.logError("ADS_MANAGER","LOADING ADS");
            AdRequest adRequest = new AdRequest.Builder().build();
            interstitialAd.loadAd(adRequest);
        }else {
            AppLogger.logError("ADS_MANAGER","NOT LOADING ADS");
        }
    }

    /**
     * chance is a percentage. n is drawn from 0 to 99, and an ad is attempted only when n <
     * chance. With chance 30, the 30 values 0 to 29 go on and the other 70 skip; 0 or below always
     * skips, and 100 or above never does. A skip calls onAdDismissed on the given callback
     * directly, without storing it.
     */
    public void showAdWithChance(int chance, AdCallback callback){
        AppLogger.logError("ADS_MANAGER","showAd: ");
        Random random = new Random();
        int n = random.nextInt(100);
        AppLogger.logError("ADS_MANAGER","showAd: n::"+n+"  flag::"+chance);
        if(chance == 0 || (n >= chance)){
            callback.onAdDismissed();
            return;
        }

        this.callback = null;
        this.callback = callback;
        if(interstitialAd != null && interstitialAd.isLoaded()) {
            // Shows only while the app's process lifecycle is at least STARTED. Otherwise the caller
            // gets onAdUnavailable right away.
            if (ProcessLifecycleOwner.get().getLifecycle().getCurrentState().compareTo(Lifecycle.State.STARTED) >= 0) {
                AppLogger.logError("ADS_MANAGER","showAd: ad showing....");
                interstitialAd.show();
            } else {
                AppLogger.logError("ADS_MANAGER","showAd: lifecycle issue ");
                if (this.callback != null)
                    this.callback.onAdUnavailable();
            }
        }else{
            // When the ad is not ready, a reload starts unless one is loading, and the caller is told
            // at once. The ad is not shown later for this call.
            if(interstitialAd != null && !interstitialAd.isLoading())
                loadAd();
            AppLogger.logError("ADS_MANAGER","showAd: not loaded");
            if(this.callback != null)
                this.callback.onAdUnavailable();
        }
    }

    /**
     * Same flow as showAdWithChance without the random gate: the callback is stored, then the ad
     * is shown or onAdUnavailable is reported.
     */
    public void showAd(AdCallback callback){
        AppLogger.logError("ADS_MANAGER","showAd: ");
        this.callback = callback;
        // After show() the caller hears nothing until the ad closes and onAdClosed calls
        // onAdDismissed.
        if(interstitialAd != null && interstitialAd.isLoaded()) {
            if (ProcessLifecycleOwner.get().getLifecycle().getCurrentState().compareTo(Lifecycle.State.STARTED) >= 0) {
                AppLogger.logError("ADS_MANAGER","showAd: ad showing....");
                interstitialAd.show();
            } else {
                AppLogger.logError("ADS_MANAGER","showAd: lifecycle issue ");
                if (this.callback != null)
                    this.callback.onAdUnavailable();
            }
        }else{
            if(interstitialAd != null && !interstitialAd.isLoading())
                loadAd();
            AppLogger.logError("ADS_MANAGER","showAd: not loaded");
            if(this.callback != null)
                this.callback.onAdUnavailable();
        }
    }
}
