/*
 * Checks the live AR start from the dashboard when no pack is present. The dashboard downloads the
 * pack from the local ContentServer and unzips it into files/ar_preview. It then deletes the zip,
 * records the version and opens LiveARActivity.
 */
package app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;

import com.welritia.picturesque.Dashboard;
import com.welritia.picturesque.ar_stickers.LiveARActivity;

import app.config.LiveFashionConfig;

import contentserver.ContentServer;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import testutil.AppTest;
import testutil.Await;

import java.io.File;

/** Compiled once Dashboard is in the build (pom testExcludes). */
public class LiveArLauncherTest extends AppTest {
    @Before
    public void setUp() throws Exception {
        server = serve(ContentServer.start());
        // Version 1 and a total of 3 are what the asserts expect in prefs and in ar_preview.
        LiveFashionConfig.version = 1;
        LiveFashionConfig.total = 3;
    }

    @Test
    public void withNoPackDownloadsAndUnzipsItThenOpensTheScreen() {
        // Storage permissions are granted so the flow doesn't stop to ask for them.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        Dashboard dashboard = Robolectric.buildActivity(Dashboard.class).setup().get();
        // back from the settings screen: the 1124 re-check runs LiveArLauncher
        dashboard.onActivityResult(1124, Activity.RESULT_OK, null);

        Intent[] started = new Intent[1];
        // Waits until a started activity is recorded, keeping it for the class check.
        Await.until(() -> (started[0] = shadowOf(dashboard).getNextStartedActivity()) != null);
        assertEquals(LiveARActivity.class.getName(), started[0].getComponent().getClassName());
        File filesDir = dashboard.getFilesDir();
        assertEquals(3, new File(filesDir, "ar_preview").list().length);
        // The zip is expected gone once it has been unzipped.
        assertFalse(new File(filesDir, "ar_features.zip").exists());
        assertEquals(1, dashboard.prefs.preferences.getInt("live_fashion_asset", 0));
    }
}
