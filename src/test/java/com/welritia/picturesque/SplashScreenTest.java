package com.welritia.picturesque;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.widget.TextView;

import app.config.LiveFashionConfig;
import app.config.PrefData;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import testutil.AppTest;

import java.time.Duration;

public class SplashScreenTest extends AppTest {
    private Application app;

    @Before
    public void setUp() {
        PrefData.instance = null;
        app = RuntimeEnvironment.getApplication();
    }

    @Test
    public void theFirstLaunchGoesThroughTheIntroAndLaterOnesStraightToTheDashboard() {
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class, launch).setup().get();
        Intent intro = next(splash, 1000);
        assertEquals(IntroActivity.class.getName(), intro.getComponent().getClassName());

        IntroActivity introScreen = Robolectric.buildActivity(IntroActivity.class, intro).setup().get();
        assertFalse(PrefData.getInstance(introScreen).preferences.getBoolean("first_time", true));
        assertEquals(Dashboard.class.getName(), next(introScreen, 6000).getComponent().getClassName());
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
        assertNull(next(intro, 6000));

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Internet is required to use this app.", ((TextView) dialog.findViewById(R.id.message)).getText().toString());
        TextView retry = dialog.findViewById(R.id.button_ok);
        assertEquals("Retry", retry.getText().toString());

        shadowOf(connectivity).setActiveNetworkInfo(online);
        retry.performClick();
        assertEquals(Dashboard.class.getName(), next(intro, 100).getComponent().getClassName());
    }

    /** Lets the clock run for ms, then returns the screen the activity has started, if any. */
    private static Intent next(Activity activity, long ms) {
        // in steps: idleFor moves the clock first, so a task posted on the way would start late
        for (long t = 0; t < ms; t += 100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        return shadowOf(activity).getNextStartedActivity();
    }
}
