package testutil;

import androidx.core.content.FileProvider;

import java.lang.reflect.Field;
import java.util.Map;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;

/**
 * Base of the app's Robolectric tests. Frames are drawn only when a test moves the clock: the
 * loader's spinner repeats forever, and an unpaused choreographer would keep idling through it.
 * Each test has its own storage folders, so FileProvider's per-process cache of roots is cleared.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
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
}
