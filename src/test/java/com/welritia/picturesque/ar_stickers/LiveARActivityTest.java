/*
 * Robolectric tests of the live AR sticker screen. Setup resets the shared singletons and sets the
 * model count to three. It then unpacks the stub server's AR zip into the app's files directory,
 * builds the activity and runs the main looper for 100 ms so the thumbnail list is bound. The
 * tests drive the sticker list, the capture button and the GL surface callbacks directly. They
 * then check fields the activity exposes: selected sticker and renderer, tap queue, placed models,
 * tracking state and snackbar.
 */
package com.welritia.picturesque.ar_stickers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.ar.core.TrackingState;
import com.welritia.picturesque.R;
import com.welritia.picturesque.gif.ShareScreen;

import app.ads.holder.AdManager;
import app.config.LiveFashionConfig;
import app.util.ImageManager;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import testutil.AppTest;
import testutil.Await;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class LiveARActivityTest extends AppTest {
    private LiveARActivity activity;

    /** Extracts the server's AR pack into filesDir, as the download does. */
    public static void extractPack(File filesDir) throws IOException {
        // The zip path is relative, so it resolves against the working directory of the test run.
        try (ZipInputStream zip = new ZipInputStream(new FileInputStream("stubs/server/data/downloads/ar_features.zip"))) {
            // Each entry name is resolved against filesDir; ZipInputStream reports end of stream
            // at the end of the current entry, so Files.copy reads exactly one entry's bytes.
            for (ZipEntry entry; (entry = zip.getNextEntry()) != null; ) {
                File file = new File(filesDir, entry.getName());
                if (entry.isDirectory()) {
                    file.mkdirs();
                } else {
                    // REPLACE_EXISTING lets every test's setUp unpack again over files that are
                    // already there.
                    Files.copy(zip, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
                }
            }
        }
    }

    @Before
    public void setUp() throws IOException {
        // Three models, the number of thumbnails the list test expects.
        LiveFashionConfig.total = 3;
        // Clearing the singletons makes the code under test build fresh instances for this test's
        // application instead of reusing ones from an earlier test.
        AdManager.instance = null;
        ImageManager.instance = null;
        extractPack(RuntimeEnvironment.getApplication().getFilesDir());
        activity = Robolectric.buildActivity(LiveARActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), LiveARActivity.class)).setup().get();
        // Lets posted main-thread work, such as binding the list rows, run before any assertion.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /**
     * Samples the middle pixel of a view's bitmap: the drawable for an ImageView, otherwise the
     * background, e.g. (50, 30) for a 100x60 bitmap; the cast throws unless it is a
     * BitmapDrawable.
     */
    private static int centre(View view) {
        Bitmap bitmap = ((BitmapDrawable) (view instanceof ImageView ? ((ImageView) view).getDrawable() : view.getBackground())).getBitmap();
        return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
    }

    @Test
    public void listsOneThumbnailPerModelAndMarksTheSelectedOne() {
        RecyclerView list = activity.binding.stickerPackList;
        assertEquals(3, list.getChildCount());
        // The thumbnail colours show which model image is bound at each list position.
        assertEquals(Color.rgb(0xE5, 0x39, 0x35), centre(list.getChildAt(0).findViewById(R.id.sticker_img)));
        assertEquals(Color.rgb(0x1E, 0x88, 0xE5), centre(list.getChildAt(2).findViewById(R.id.sticker_img)));
        // The row background marks the selection, so the selected row and an unselected row must
        // sample differently.
        int selected = centre(list.getChildAt(0));
        int plain = centre(list.getChildAt(1));
        assertNotEquals(selected, plain);

        // Clicking row 1 must select stickers.get(1) and stickerRenderers.get(1), so list position
        // indexes both lists in step, and the two background colours swap rows.
        list.getChildAt(1).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));

        assertEquals(activity.stickers.get(1), activity.selectedSticker);
        assertEquals(activity.stickerRenderers.get(1), activity.stickerRenderer);
        assertEquals(selected, centre(list.getChildAt(1)));
        assertEquals(plain, centre(list.getChildAt(0)));
    }

    @Test
    public void captureOpensShareScreenWithTheImage() throws IOException {
        activity.binding.actionBar.firstActionButton.performClick();
        // Capture finishes the activity once it has started the share screen, so the test polls
        // for that before reading the intent.
        Await.until(activity::isFinishing);

        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(ShareScreen.class.getName(), started.getComponent().getClassName());
        Uri uri = Uri.parse(started.getStringExtra("image_uri"));
        assertEquals("com.welritia.picturesque.fileprovider", uri.getAuthority());
        // The image is read back through the content resolver from the FileProvider URI; its width
        // equals the surface view's, so capture is at view size.
        try (InputStream in = activity.getContentResolver().openInputStream(uri)) {
            Bitmap image = BitmapFactory.decodeStream(in);
            assertNotNull(image);
            assertEquals(activity.binding.surfaceView.getWidth(), image.getWidth());
        }
    }

    @Test
    public void aTapWhileTheCameraDoesNotTrackPlacesNothing() {
        // GLSurfaceView's thread gets no surface here, so the test makes its calls
        activity.onSurfaceCreated(null, null);
        activity.onSurfaceChanged(null, 400, 600);
        View view = activity.binding.surfaceView;
        // A down and an up at the same point 20 ms apart make one tap, which waits in the queue
        // until the next frame.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 50, 50, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 50, 50, 0));
        assertEquals(1, activity.tapDetector.queue.size());

        // The frame drains the tap queue even without tracking: nothing is placed, the state stays
        // PAUSED and the snackbar asks the user to search; idle() flushes the snackbar update
        // posted to the main thread.
        activity.onDrawFrame(null);
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(activity.tapDetector.queue.isEmpty());
        assertTrue(activity.placedModels.isEmpty());
        assertEquals(TrackingState.PAUSED, activity.trackingStateHandler.state);
        TextView message = activity.snackbarHelper.snackbar.getView().findViewById(com.google.android.material.R.id.snackbar_text);
        assertEquals("Searching for surfaces...", message.getText().toString());
    }
}
