/*
 * Follows the launch flow through SplashScreen and IntroActivity. next() moves Robolectric's
 * main-looper clock and then reads which activity each screen started. The tests cover the first
 * launch against later ones, the intro's offline dialog and retry, and the day counter kept in the
 * Picturesque preferences. For that last test, TimeManager is replaced by an anonymous subclass
 * that fixes the current date. PrefData is cleared before each test and TimeManager after it, so
 * overrides do not leak between tests.
 */
package com.welritia.picturesque;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.widget.TextView;

import app.config.LiveFashionConfig;
import app.config.PrefData;
import app.util.TimeManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import testutil.AppTest;

import java.time.Duration;
import java.util.Date;
import java.util.GregorianCalendar;

public class SplashScreenTest extends AppTest {
    private Application app;

    @Before
    public void setUp() {
        // A fresh PrefData reads this test's preferences instead of a cached instance.
        PrefData.instance = null;
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void forgetTheClock() {
        // Removes the fixed-date TimeManager so later tests get a normal one.
        TimeManager.instance = null;
    }

    @Test
    public void theFirstLaunchGoesThroughTheIntroAndLaterOnesStraightToTheDashboard() {
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class, launch).setup().get();
        // Within 1000 ms of clock time the splash must have started the intro, since first_time is
        // still unset.
        Intent intro = next(splash, 1000);
        assertEquals(IntroActivity.class.getName(), intro.getComponent().getClassName());

        IntroActivity introScreen = Robolectric.buildActivity(IntroActivity.class, intro).setup().get();
        // Creating the intro clears first_time, which sends the later splash straight to the
        // dashboard.
        assertFalse(PrefData.getInstance(introScreen).preferences.getBoolean("first_time", true));
        assertEquals(Dashboard.class.getName(), next(introScreen, 6000).getComponent().getClassName());
        // The intro's list must hold 8 items once its data has loaded.
        assertEquals(8, introScreen.binding.list.getAdapter().getItemCount());
        assertTrue(introScreen.isFinishing());
        // both screens fetched the config; the live AR pack's previews are counted once
        assertEquals(3, LiveFashionConfig.total);

        SplashScreen again = Robolectric.buildActivity(SplashScreen.class, launch).setup().get();
        assertEquals(Dashboard.class.getName(), next(again, 1000).getComponent().getClassName());
    }

    @Test
    public void offlineTheIntroOffersRetryWhichGoesOnOnceOnline() {
        ConnectivityManager connectivity = app.getSystemService(ConnectivityManager.class);
        NetworkInfo online = connectivity.getActiveNetworkInfo();
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
        IntroActivity intro = Robolectric.buildActivity(IntroActivity.class).setup().get();
        // With no connection the intro must start nothing, even after 6 s.
        assertNull(next(intro, 6000));

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Internet is required to use this app.", ((TextView) dialog.findViewById(R.id.message)).getText().toString());
        TextView retry = dialog.findViewById(R.id.button_ok);
        assertEquals("Retry", retry.getText().toString());

        // The original network info is restored before Retry, so the retry finds a connection.
        shadowOf(connectivity).setActiveNetworkInfo(online);
        retry.performClick();
        // Once online, Retry must move on within 100 ms.
        assertEquals(Dashboard.class.getName(), next(intro, 100).getComponent().getClassName());
    }

    @Test
    public void theDayStreakGrowsIntoANewYearAndHoldsOnASecondOpenThatDay() {
        // GregorianCalendar months count from 0, so 11 is the last month and 0 the first: the two
        // dates are one day apart across a year boundary.
        Date newYearsEve = new GregorianCalendar(2026, 11, 31, 12, 0).getTime();
        Date newYearsDay = new GregorianCalendar(2027, 0, 1, 12, 0).getTime();
        TimeManager.instance = new TimeManager() {
            @Override
            public Date getCurrentDate() {
                return newYearsDay;
            }
        };
        SharedPreferences prefs = app.getSharedPreferences("Picturesque", Context.MODE_PRIVATE);
        // Dates are stored as Date.toString() strings, with the last open one day before the fixed
        // current date and a count of 3.
        prefs.edit().putString("InstallDate", newYearsEve.toString()).putString("LastOpenDate", newYearsEve.toString())
                .putInt("ConsecutiveCount", 3).commit();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());

        next(Robolectric.buildActivity(SplashScreen.class, launch).setup().get(), 1000);
        // The next-day open raises the count from 3 to 4.
        assertEquals(4, prefs.getInt("ConsecutiveCount", 0));
        next(Robolectric.buildActivity(SplashScreen.class, launch).setup().get(), 1000);
        // A second open on the same day leaves the count at 4.
        assertEquals(4, prefs.getInt("ConsecutiveCount", 0));
    }

    /** Lets the clock run for ms, then returns the screen the activity has started, if any. */
    private static Intent next(Activity activity, long ms) {
        // in steps: idleFor moves the clock first, so a task posted on the way would start late
        for (long t = 0; t < ms; t += 100) {
            // Runs the clock in 100 ms steps, rounding ms up to whole steps: 1000 gives 10 steps
            // and 150 gives 2.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        // Returns null when nothing was started, which the offline test asserts.
        return shadowOf(activity).getNextStartedActivity();
    }
}
