package testutil;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;

import androidx.core.content.FileProvider;
import androidx.lifecycle.ProcessLifecycleOwner;

import java.lang.reflect.Field;
import java.util.Map;

import app.net.api.ApiClient;
import contentserver.ContentServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;

/**
 * Base of the app's Robolectric tests. Frames are drawn only when a test moves the clock: the
 * loader's spinner repeats forever, and an unpaused choreographer would keep idling through it.
 * Each test has its own storage folders, so FileProvider's per-process cache of roots is cleared.
 * Android creates every content provider the manifest declares when the process starts (the
 * Facebook SDK's and the process lifecycle's initialisers among them); Robolectric creates one
 * only when its authority is first asked for, so each test starts by asking for each once.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    /** The content server a test has pointed the app at; it stops after the test. */
    protected ContentServer server;

    @Before
    public void createProviders() throws Exception {
        // each test is a new process: the process lifecycle, a static here, counts no activity yet
        for (String name : new String[]{"mStartedCounter", "mResumedCounter", "mPauseSent", "mStopSent"}) {
            Field field = ProcessLifecycleOwner.class.getDeclaredField(name);
            field.setAccessible(true);
            field.set(ProcessLifecycleOwner.get(), name.endsWith("Counter") ? (Object) 0 : true);
        }
        createProviders(RuntimeEnvironment.getApplication());
    }

    /** The host's part at process start: each provider of the manifest is created. */
    public static void createProviders(Context context) throws Exception {
        ProviderInfo[] providers = context.getPackageManager()
                .getPackageInfo(context.getPackageName(), PackageManager.GET_PROVIDERS).providers;
        for (ProviderInfo provider : providers) {
            context.getContentResolver().acquireContentProviderClient(provider.authority).close();
        }
    }

    @Before
    public void pauseFrames() {
        ShadowChoreographer.setPaused(true);
    }

    @Before
    public void forgetFileProviderRoots() throws Exception {
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    /** Points the app's API and download hosts (its picturesque.*.url settings) at the content server. */
    public static ContentServer serve(ContentServer server) {
        System.setProperty("picturesque.api.url", server.url());
        System.setProperty("picturesque.download.url", server.downloadUrl());
        ApiClient.retrofit = null;
        ApiClient.api = null;
        return server;
    }

    @After
    public void stopServer() {
        if (server != null) {
            server.stop();
            System.clearProperty("picturesque.api.url");
            System.clearProperty("picturesque.download.url");
        }
    }
}
