package com.welritia.picturesque;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import contentserver.ContentServer;

import testutil.AppTest;

import java.io.File;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowChoreographer;

/**
 * The start: launches the manifest's MAIN/LAUNCHER activity under Robolectric with the stand-ins
 * and the content server stand-in on 127.0.0.1, lets the clock run until each screen starts the
 * next one (Splash, Intro on a first launch, Dashboard) and writes a PNG of each screen under
 * target/screens. Not matched by surefire's default includes; run it with:
 * mvn -q test -Dtest=Launch [-Dlaunch.out=folder]
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class Launch {
    @Test
    public void launch() throws Exception {
        ContentServer server = AppTest.serve(ContentServer.start());
        // Frames are drawn only as the clock moves (as in testutil.AppTest): the loader's
        // spinner repeats forever.
        ShadowChoreographer.setPaused(true);
        try {
            Context context = RuntimeEnvironment.getApplication();
            AppTest.createProviders(context);
            Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
            assertNotNull("no MAIN/LAUNCHER activity in the manifest", intent);
            File dir = new File(System.getProperty("launch.out", "target/screens"));
            for (int n = 1; intent != null; n++) {
                Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
                Activity screen = Robolectric.buildActivity(cls, intent).setup().get();
                // the clock runs until the screen starts the next one, for at most 10 s
                intent = null;
                for (int t = 0; t < 100 && intent == null; t++) {
                    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                    intent = shadowOf(screen).getNextStartedActivity();
                }
                // A view's animation (the intro's rows) starts at its first draw and runs on the
                // drawing time, which a picture drawn here does not move: one draw starts them,
                // then they are ended for the picture.
                View root = screen.getWindow().getDecorView();
                Screens.capture(root);
                endAnimations(root);
                File out = Screens.save(Screens.capture(root), new File(dir, n + "-" + cls.getSimpleName() + ".png"));
                System.out.println("Screen " + n + ": " + cls.getName() + " -> " + out.getPath());
            }
        } finally {
            server.stop();
        }
    }

    private static void endAnimations(View view) {
        view.clearAnimation();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                endAnimations(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
