/*
 * Runs the intro screen shown on first launch. It starts ads and screen scaling, and it updates
 * the stored version and the daily-streak data in PrefData. After 500 ms it fills a list the user
 * cannot scroll with the eight titles and icons, and it schedules IntroStarter to run 5 s later.
 * The connection check subscribes a StartupCallback to ScreenScaler.checkInternet(): true goes on
 * to remote config and Dashboard, while false or an error shows a Retry dialog that runs the check
 * again. onCreate ends by writing first_time as false, so SplashScreen opens Dashboard instead of
 * this screen on later launches.
 */
package com.welritia.picturesque;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.LinearLayoutManager;

import app.ui.IntroStarter;
import app.ui.WallCategoryAdapter;
import app.ads.holder.AdManager;
import app.ui.binding.SplashBindingBase;
import app.config.PrefData;
import app.res.ResourceHelper;
import app.text.StringHelper;
import app.util.AnalyticsHelper;
import app.util.AppLogger;
import app.util.CustomDialog;
import app.util.ScreenScaler;
import app.util.TimeManager;

import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class IntroActivity extends AppCompatActivity
{
    public static final String TAG= IntroActivity.class.getSimpleName();
    public WallCategoryAdapter adapter;
    public SplashBindingBase binding;


    /**
     * Titles pair by index with the icons array below, and the adapter gets both, so the two must
     * keep the same length and order.
     */
    public List<String> titles= Arrays.asList(
            "Edit Photos",
            "Create Collage",
            "Download Wallpapers",
            "Download GIF",
            "Create Slide Show",
            "Edit Videos",
            "Download Stickers",
            "Edit Audio");

    public int[] icons={
            R.drawable.icn_camera,
            R.drawable.icn_college,
            R.drawable.icn_wallpaper,
            R.drawable.icn_gif_dash,
            R.drawable.ic_slideshow,
            R.drawable.ic_videos,
            R.drawable.ic_wa_sticker,
            R.drawable.ic_audio
    };

    public IntroActivity()
    {
        new Handler();
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        binding=DataBindingUtil.setContentView(this, R.layout.activity_intro);
        AdManager.getInstance().initAds(getApplicationContext(), true);

        binding.list.setHasFixedSize(true);
        binding.list.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL,false));


        ResourceHelper.getFont(this, R.font.roboto_regular);

        ScreenScaler.getInstance().init(getApplicationContext());

        try
        {
            // When the stored previous version differs from the installed versionName, the new
            // name is saved and the rate-us flag is cleared, so the rate dialog can show again
            // after each update.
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


        // Read before setLastOpenDate at the end of onCreate, so it still holds the previous
        // launch's date.
        Date lastOpenDate=PrefData.getInstance(this).getLastOpenDate();
        Date currentDate=TimeManager.getInstance().getCurrentDate();

        AppLogger.logError(TAG, StringHelper.startBuilder("CONSECUTIVE_COUNT: ")
                .append(PrefData.getInstance(this).getConsecutiveCount()).toString());

        // A missing install date marks the very first launch: the streak starts at 1 and the
        // current date becomes the install date.
        if(PrefData.getInstance(this).getInstallDate()==null)
        {
            AnalyticsHelper.getInstance(this).sendTrackEvent("first_time_open");
            PrefData.getInstance(this).setConsecutiveCount(1);
            PrefData.getInstance(this).setInstallDate(currentDate);
            AppLogger.logError(TAG, StringHelper.startBuilder("SET INSTALL DATE: ").append(currentDate.toString()).toString());
        }
        else
        {
            AnalyticsHelper.getInstance(this).sendTrackEvent("app_open");
            AppLogger.logError(TAG, StringHelper.startBuilder("GET INSTALL DATE: ").append(PrefData.getInstance(this).getInstallDate()).toString());

            Calendar lastOpenCalendar=TimeManager.getInstance().toCalendar(lastOpenDate);
            Calendar currentCalendar=TimeManager.getInstance().toCalendar(currentDate);

            int dayDifference=0;
            try
            {
                // Adding one day to the last open date and comparing year and day of year counts
                // the last day of a year followed by day 1 of the next as consecutive. Otherwise
                // the raw day-of-year difference is used, so last day 119 and current day 121 give
                // 2.
                Calendar nextDayCalendar=(Calendar)lastOpenCalendar.clone();
                nextDayCalendar.add(Calendar.DAY_OF_YEAR, 1);
                boolean consecutiveDay=nextDayCalendar.get(Calendar.YEAR)==currentCalendar.get(Calendar.YEAR)
                        && nextDayCalendar.get(Calendar.DAY_OF_YEAR)==currentCalendar.get(Calendar.DAY_OF_YEAR);
                dayDifference=consecutiveDay ? 1 : currentCalendar.get(Calendar.DAY_OF_YEAR)-lastOpenCalendar.get(Calendar.DAY_OF_YEAR);
            }
            catch(Exception e)
            {
                e.printStackTrace();
            }

            StringHelper.logInfoWithInt("DAY DIFFERENCE: ", dayDifference, TAG);

            // Only a difference of exactly 1 extends the streak. Any other value resets it to 1,
            // including 0 from a second launch on the same day.
            if(dayDifference==1)
            {
                PrefData.getInstance(this).setConsecutiveCount(PrefData.getInstance(this).getConsecutiveCount()+1);
            }
            else
            {
                PrefData.getInstance(this).setConsecutiveCount(1);
            }
        }

        AppLogger.logError(TAG, StringHelper.startBuilder("CONSECUTIVE_COUNT: ")
                .append(PrefData.getInstance(this).getConsecutiveCount()).toString());

        // Stored after the comparison so the next launch measures its gap from this one.
        PrefData.getInstance(this).setLastOpenDate(currentDate);


        // Consume all touches so the user cannot scroll the list
        binding.list.setOnTouchListener(new View.OnTouchListener()
        {
            @Override
            public boolean onTouch(View v, MotionEvent event)
            {
                return true;
            }
        });

        // The list is filled 500 ms after onCreate, and setupAdapter then waits a further 5 s
        // before IntroStarter runs.
        new Handler().postDelayed(new Runnable()
        {
            @Override
            public void run()
            {
                setupAdapter(IntroActivity.this);
            }
        }, 500);

        // commit writes synchronously, so the flag is stored before onCreate returns.
        PrefData.getInstance(this).preferences.edit().putBoolean("first_time", false).commit();
    }

    /**
     * Each call subscribes a new StartupCallback bound to the activity, and its result decides
     * between Dashboard and the no-internet dialog.
     */
    public static void startConnectionCheck(IntroActivity activity)
    {
        ScreenScaler.checkInternet().subscribe(new StartupCallback(activity));
    }

    /**
     * Static so the delayed Runnable can pass the activity explicitly. scheduleLayoutAnimation
     * plays the list's layout animation, if one is set, on the next layout.
     */
    public static void setupAdapter(IntroActivity activity)
    {

        new Handler().postDelayed(new IntroStarter(activity), 5000);

        activity.adapter=new WallCategoryAdapter(activity.titles, activity.icons);
        activity.binding.list.setAdapter(activity.adapter);
        activity.binding.list.scheduleLayoutAnimation();
    }

    /**
     * Same check as startConnectionCheck, run from the dialog's Retry button.
     */
    public final void retryConnectionCheck()
    {
        ScreenScaler.checkInternet().subscribe(new StartupCallback(this));
    }

    /**
     * Retry dismisses the dialog and starts a fresh check, so the dialog keeps returning until the
     * check reports true. The isFinishing/isDestroyed guard skips showing it on an activity whose
     * window is going away.
     */
    public static void showNoInternetDialog(IntroActivity activity)
    {
        final CustomDialog customDialog=new CustomDialog(activity, "Alert", "Internet is required to use this app.",
                1, true);
        customDialog.updateButtonText("Retry", "");
        customDialog.setOkListener(view ->
        {
            customDialog.dismiss();
            activity.retryConnectionCheck();
        });
        if(!activity.isFinishing() && !activity.isDestroyed()) customDialog.show();
    }

}
