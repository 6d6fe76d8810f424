/*
 * Checks that RedEyeTask, with no face detector available, gives its callback null and shows the
 * dependencies message in a dialog.
 */
package app.ui.redeye;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.welritia.picturesque.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import app.util.ImageManager;
import testutil.AppTest;
import testutil.Await;

public class RedEyeTaskTest extends AppTest {
    @Test
    public void withoutTheFaceModelTheTaskAnswersNullWithTheDependenciesMessage() {
        ImageManager.instance = null;
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        Bitmap photo = Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888);
        // The result starts as the input photo, so a later null can be told apart from no answer
        // yet.
        Bitmap[] result = {photo};
        RedEyeTask task = new RedEyeTask(activity);
        task.callback = bitmap -> result[0] = bitmap;

        task.execute(photo);
        // Waits until the callback has replaced the photo.
        Await.until(() -> result[0] != photo);

        assertNull(result[0]);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Face detector dependencies are not available in your device.",
                ((TextView) dialog.findViewById(R.id.message)).getText().toString());
    }
}
