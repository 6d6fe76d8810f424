/*
 * Checks that, once RemoteConfigSetup.initialize reports completion, the static fields of
 * ScreenScaler, PhotosConfig and LiveFashionConfig hold the values from the defaults file.
 */
package app.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.robolectric.RuntimeEnvironment;

import app.util.ScreenScaler;

import org.junit.Test;

import testutil.AppTest;
import testutil.Await;

public class RemoteConfigSetupTest extends AppTest {
    @Test
    public void defaultsReachTheValuesTheAppReads() {
        ScreenScaler.getInstance().init(RuntimeEnvironment.getApplication());
        // A one-element array, because the lambda can capture only an effectively final local; the
        // callback flips its element.
        boolean[] fetched = {false};

        RemoteConfigSetup.initialize(() -> fetched[0] = true);
        Await.until(() -> fetched[0]);

        // res/xml/remote_config_defaults.xml
        assertEquals(30, ScreenScaler.adChance);
        assertEquals(3, ScreenScaler.appOpenAdFrequency);
        assertEquals(0, ScreenScaler.updateType);
        assertEquals(4.7, ScreenScaler.latestVersion, 1e-9);
        assertEquals(3, ScreenScaler.defaultUnlockItems);
        assertEquals(50, ScreenScaler.backToLobbyAd);
        assertEquals(1, PhotosConfig.version);
        // The defaults' version reaches PhotosConfig.version, while config must hold no "version"
        // entry.
        assertFalse(PhotosConfig.config.has("version"));
        assertEquals(1, LiveFashionConfig.version);
    }
}
