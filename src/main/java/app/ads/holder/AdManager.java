package app.ads.holder;

import android.content.Context;
import android.os.Bundle;
import android.os.RemoteException;

import com.welritia.picturesque.R;

import g.q.r_2;

import app.util.AnalyticsHelper;
import app.util.AppLogger;
import i.h.c.c.h1.m_2;
import i.h.c.e.a.c;
import i.h.c.e.a.g_2;
import i.h.c.e.a.l_2;
import i.h.c.e.a.o_2;
import i.h.c.e.j.a.mp2;

import java.util.Random;

/**
 * Process-wide holder of one interstitial. The last callback passed to showAd or showAdWithChance
 * is the one told when the ad closes.
 */
public class AdManager
{

    public l_2 interstitialAd = null;
    public static AdManager instance = null;
    public AdCallback callback = null;


    /**
     * Created on the first call and reused after that.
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
        // Nothing below runs unless this check returns 0. In that case no ad object exists and
        // loadAd only logs.
        int result = i.h.c.e.f.e_2.d.c(context, i.h.c.e.f.f_2.a_5);
        if(result == 0) {
            // The ad and its listeners are built once. Later calls only honour loadNow.
            if (interstitialAd == null) {
                interstitialAd = new l_2(context);
                interstitialAd.f(true);
                interstitialAd.e(context.getResources().getString(R.string.interstitial_app_id));
                o_2 paidEventListener = new o_2() {
                    @Override
                    public void a(g_2 adValue) {
                        Bundle b = new Bundle();
                        // The value is passed on as a long in micros, with currency and precision,
                        // under the event "paid_ad_impression". The network is always "Not Set".
                        b.putLong("valuemicros",adValue.c);
                        b.putString("currency", adValue.b);
                        b.putInt("precision",adValue.a);
                        b.putString("adunitid",context.getResources().getString(R.string.interstitial_app_id));
                        b.putString("network", "Not Set");
                        AnalyticsHelper.getInstance(context).logEvent(b,"paid_ad_impression");

                    }
                };
                // Register the paid-event listener on the underlying ad and its remote delegate
                mp2 adImpl = interstitialAd.a;
                // A RemoteException is logged and swallowed, so the close listener is still
                // attached.
                try {
                    adImpl.k = paidEventListener;
                    if (adImpl.e != null) {
                        adImpl.e.I(new i.h.c.e.j.a.g_2(paidEventListener));
                    }
                } catch (RemoteException e) {
                    m_2.V1("#007 Could not call remote method.", e);
                }
                interstitialAd.d(new c() {
                    // The next ad is requested before the caller is told, so a new request is
                    // already under way when the callback runs.
                    public void m() {
                        AppLogger.logError("ADS_MANAGER","onAdClosed: ");
                        loadAd();
                        if(callback != null) {
                            callback.onAdDismissed();
                            AppLogger.logError("ADS_MANAGER","onAdClosed: called");
                        }
                    }

                    public void u(i.h.c.e.a.m_2 adError) {
                        AppLogger.logError("ADS_MANAGER", "FAILED TO LOAD AD: " + adError);
                    }

                    public void H() {
                        AppLogger.logError("ADS_MANAGER","onAdLoaded: ");

                    }

                    public void G() {
                        AppLogger.logError("ADS_MANAGER","onAdLeftApplication: ");
                    }

                    public void K() {
                        AppLogger.logError("ADS_MANAGER","onAdOpened: ");
                    }
                });
            }
            if (loadNow)
                loadAd();
        }
    }


    public final void loadAd(){
        // A request is sent only when interstitialAd exists and both a() and b() are false.
        // Otherwise it only logs.
        if(interstitialAd != null && (!interstitialAd.a() && !interstitialAd.b())) {
            AppLogger.logError("ADS_MANAGER","LOADING ADS");
            i.h.c.e.a.e_2 adRequest = new i.h.c.e.a.e_2.a().a();
            interstitialAd.c(adRequest);
        }else {
            AppLogger.logError("ADS_MANAGER","NOT LOADING ADS");
        }
    }

    /**
     * n is 0 to 99, and the ad path is taken only when n < chance. With chance 30, 30 of the 100
     * values qualify. With 0 the callback is always told dismissed. A chance of 100 or more always
     * tries to show.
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
        if(interstitialAd != null && interstitialAd.a()) {
            // Shows only while the state in r_2.m.j.b_3 is at least STARTED. Otherwise the caller
            // gets onAdUnavailable right away.
            if (r_2.m.j.b_3.compareTo(g.q.e_2.b.STARTED) >= 0) {
                AppLogger.logError("ADS_MANAGER","showAd: ad showing....");
                interstitialAd.g();
            } else {
                AppLogger.logError("ADS_MANAGER","showAd: lifecycle issue ");
                if (this.callback != null)
                    this.callback.onAdUnavailable();
            }
        }else{
            // When the ad is not ready, a reload starts unless b() is true, and the caller is told
            // at once. The ad is not shown later for this call.
            if(interstitialAd != null && !interstitialAd.b())
                loadAd();
            AppLogger.logError("ADS_MANAGER","showAd: not loaded");
            if(this.callback != null)
                this.callback.onAdUnavailable();
        }
    }

    /**
     * Same as showAdWithChance without the random gate. The callback replaces any earlier one.
     */
    public void showAd(AdCallback callback){
        AppLogger.logError("ADS_MANAGER","showAd: ");
        this.callback = callback;
        if(interstitialAd != null && interstitialAd.a()) {
            if (r_2.m.j.b_3.compareTo(g.q.e_2.b.STARTED) >= 0) {
                AppLogger.logError("ADS_MANAGER","showAd: ad showing....");
                interstitialAd.g();
            } else {
                AppLogger.logError("ADS_MANAGER","showAd: lifecycle issue ");
                if (this.callback != null)
                    this.callback.onAdUnavailable();
            }
        }else{
            if(interstitialAd != null && !interstitialAd.b())
                loadAd();
            AppLogger.logError("ADS_MANAGER","showAd: not loaded");
            if(this.callback != null)
                this.callback.onAdUnavailable();
        }
    }
}
