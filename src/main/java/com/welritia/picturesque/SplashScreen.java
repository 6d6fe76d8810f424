/*
 * Runs the launch splash, showing the logo and version text. After the first layout it brings the
 * stored version and daily-streak data up to date. After one second it starts remote config, whose
 * callback picks the next screen. The first_time preference, which IntroActivity writes as false,
 * chooses between IntroActivity and Dashboard, and an app-open ad is sometimes shown before
 * Dashboard. The splash finishes itself after routing, and a copy started on top of an existing
 * task finishes at once.
 */
package com.welritia.picturesque;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.welritia.picturesque.utils.PreferenceManager;

import app.ads.holder.AdManager;
import app.config.PrefData;
import app.config.RemoteConfigSetup;
import app.text.StringHelper;
import app.util.AnalyticsHelper;
import app.util.AppLogger;
import app.util.ScreenScaler;
import app.util.TimeManager;
import app.util.TypefaceCache;

import java.util.Calendar;
import java.util.Date;

public class SplashScreen extends AppCompatActivity
{
    public final String TAG=SplashScreen.class.getSimpleName();
    public ImageView logoView;
    public TextView versionView;
    public TypefaceCache typefaceCache;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // A splash that is not the root of its task was started over an existing one. Finishing it
        // keeps the running screens in front and skips all setup below.
        if(!isTaskRoot())
        {
            AppLogger.logError(TAG, "<========== FINISHING ==========>");
            finish();
            return;
        }

        setContentView(R.layout.splash_screen);
        typefaceCache=new TypefaceCache(this);

        ScreenScaler.getInstance().init(getApplicationContext());

        try
        {
            PackageInfo pInfo=getPackageManager()
                    .getPackageInfo(getPackageName(),0);
            String version=pInfo.versionName;
            if(!PrefData.getInstance(this).getPreviousVersion().equals(version))
            {
                PrefData.getInstance(this).setPreviousVersion(version);
                PrefData.getInstance(this).setRateUsDialogShown(false);
            }
        }
        catch(PackageManager.NameNotFoundException e)
        {
            e.printStackTrace();
        }

        logoView=findViewById(R.id.app_logo);
        versionView=findViewById(R.id.app_version);
        versionView.setText(getResources().getString(R.string.version,
                "4.7"));
        versionView.setTypeface(typefaceCache.regular);

        // Routing waits one second, and openNextScreen runs only when RemoteConfigSetup calls
        // back.
        new Handler().postDelayed(new Runnable()
        {
            @Override
            public void run()
            {
                RemoteConfigSetup.initialize(SplashScreen.this::openNextScreen);
            }
        }, 1000);

        // The streak update runs on the first global layout, and the listener then removes itself,
        // so it runs once per onCreate rather than on every layout pass.
        logoView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener()
        {
            @Override
            public void onGlobalLayout()
            {
                updateConsecutiveDays(SplashScreen.this);
                logoView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
    }

    /**
     * Back is ignored, so the splash can only be left through openNextScreen.
     */
    @Override
    public void onBackPressed()
    {
    }

    private void openNextScreen()
    {
        // Seeds default_unlock_items from ScreenScaler when PrefData reports -1 for it.
        if(PrefData.getInstance(SplashScreen.this).getDefaultUnlockItems()==-1)
            PrefData.getInstance(SplashScreen.this).preferences.edit()
                    .putInt("default_unlock_items", ScreenScaler.defaultUnlockItems).commit();

        // first_time defaults to true when absent, so a fresh install goes to IntroActivity. Once
        // IntroActivity has written false, launches go to Dashboard.
        if(PrefData.getInstance(SplashScreen.this).preferences.getBoolean("first_time", true))
            startActivity(new Intent(SplashScreen.this, IntroActivity.class));
        else
        {
            // The app-open ad is requested only when nextNumber returns exactly
            // appOpenAdFrequency, and Dashboard starts right after either way.
            if(ScreenScaler.getInstance().nextNumber(ScreenScaler.appOpenAdFrequency)==ScreenScaler.appOpenAdFrequency)
                PreferenceManager.appOpenManager.showAd();
            startActivity(new Intent(SplashScreen.this, Dashboard.class));
        }

        // Finishing keeps the splash off the back stack, so Back from the next screen does not
        // return here.
        finish();
    }

    /**
     * Does the same version and streak bookkeeping as IntroActivity.onCreate, but the gap between
     * launches is counted across year ends, and a same-day reopen keeps the streak instead of
     * resetting it.
     */
    public static void updateConsecutiveDays(SplashScreen screen)
    {
        AdManager.getInstance().initAds(screen.getApplicationContext(), true);
        try
        {
            PackageInfo pInfo=screen.getPackageManager()
                    .getPackageInfo(screen.getPackageName(),0);
            String version=pInfo.versionName;
            if(!PrefData.getInstance(screen).getPreviousVersion().equals(version))
            {
                PrefData.getInstance(screen).setPreviousVersion(version);
                PrefData.getInstance(screen).setRateUsDialogShown(false);
            }
        }
        catch(PackageManager.NameNotFoundException e)
        {
            e.printStackTrace();
        }


        Date lastOpenDate=PrefData.getInstance(screen).getLastOpenDate();
        Date currentDate=TimeManager.getInstance().getCurrentDate();

        AppLogger.logError(screen.TAG, StringHelper.startBuilder("CONSECUTIVE_COUNT: ")
                .append(PrefData.getInstance(screen).getConsecutiveCount()).toString());

        if(PrefData.getInstance(screen).getInstallDate()==null)
        {
            AnalyticsHelper.getInstance(screen).sendTrackEvent("first_time_open");
            PrefData.getInstance(screen).setConsecutiveCount(1);
            PrefData.getInstance(screen).setInstallDate(currentDate);
            AppLogger.logError(screen.TAG, StringHelper.startBuilder("SET INSTALL DATE: ").append(currentDate.toString()).toString());
        }
        else
        {
            AnalyticsHelper.getInstance(screen).sendTrackEvent("app_open");
            AppLogger.logError(screen.TAG, StringHelper.startBuilder("GET INSTALL DATE: ").append(PrefData.getInstance(screen).getInstallDate()).toString());

            Calendar lastOpenCalendar=TimeManager.getInstance().toCalendar(lastOpenDate);
            Calendar currentCalendar=TimeManager.getInstance().toCalendar(currentDate);

            int dayDifference=0;
            try
            {
                // Example: day 120 minus day 119 gives 1, which extends the streak. 0 keeps it,
                // and any other result resets it to 1.
                dayDifference=currentCalendar.get(Calendar.DAY_OF_YEAR)-lastOpenCalendar.get(Calendar.DAY_OF_YEAR);
                // The loop adds the full length of each year from the last-open year up to the
                // current one. For example, last open on day 365 of a 365-day year and now day 1
                // gives 1 - 365 + 365 = 1, a consecutive day.
                Calendar yearCalendar=(Calendar)lastOpenCalendar.clone();
                while(yearCalendar.get(Calendar.YEAR)<currentCalendar.get(Calendar.YEAR))
                {
                    dayDifference+=yearCalendar.getActualMaximum(Calendar.DAY_OF_YEAR);
                    yearCalendar.add(Calendar.YEAR, 1);
                }
            }
            catch(Exception e)
            {
                // If the first line of the try throws, dayDifference stays 0, which leaves the
                // streak unchanged.
                e.printStackTrace();
            }

            StringHelper.logInfoWithInt("DAY DIFFERENCE: ", dayDifference, screen.TAG);

            if(dayDifference==1)
            {
                PrefData.getInstance(screen).setConsecutiveCount(PrefData.getInstance(screen).getConsecutiveCount()+1);
            }
            else if(dayDifference!=0)
            {
                PrefData.getInstance(screen).setConsecutiveCount(1);
            }
        }

        AppLogger.logError(screen.TAG, StringHelper.startBuilder("CONSECUTIVE_COUNT: ")
                .append(PrefData.getInstance(screen).getConsecutiveCount()).toString());

        // Saved after the comparison so the next launch measures from now.
        PrefData.getInstance(screen).setLastOpenDate(currentDate);
    }
}
