/*
 * Exercises MakingScreen, the photo editor, end to end. The @Before sets up a fresh editor on a
 * uniform grey 120x80 PNG, with storage permissions granted, the tutorial flag written and the
 * photos pack unzipped into the files folder. Each test opens panels through tap(), presses apply,
 * and then calls save(), which clicks the save item, checks the ShareScreen intent and the JPEG's
 * folder, and decodes the result. The checks compare channel-average brightness against the
 * photo's 128 to tell edited pixels from untouched ones.
 */
package com.welritia.picturesque;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.welritia.picturesque.customViews.SeekDoubleRange;
import com.welritia.picturesque.gif.ShareScreen;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import app.ads.holder.AdManager;
import app.util.ImageManager;
import testutil.AppTest;
import testutil.Await;

public class MakingScreenTest extends AppTest {
    /**
     * Every channel of the photo is 128, so brightness() of an unedited pixel is 128.
     */
    private static final int GRAY = Color.rgb(128, 128, 128);
    private MakingScreen screen;

    /** Opens the editor as Dashboard does after the camera, on a grey 120x80 photo. */
    @Before
    public void open() throws Exception {
        // Both singletons are cleared so the editor builds new ones for this test's application.
        ImageManager.instance = null;
        AdManager.instance = null;
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        // commit() writes the flag before setup() below runs the activity's onCreate.
        app.getSharedPreferences("Picturesque", 0).edit().putBoolean("tutorial", true).commit();
        // the photos pack, unzipped into the files folder as Dashboard does
        try (ZipInputStream zip = new ZipInputStream(app.getAssets().open("photos.zip"))) {
            // Directories are created and files are copied from the current entry's stream.
            // Files.copy without REPLACE_EXISTING throws if the file already exists, and a file
            // entry needs its folder to exist already.
            for (ZipEntry entry; (entry = zip.getNextEntry()) != null; ) {
                File file = new File(app.getFilesDir(), entry.getName());
                if (entry.isDirectory()) file.mkdirs(); else Files.copy(zip, file.toPath());
            }
        }
        Bitmap photo = Bitmap.createBitmap(120, 80, Bitmap.Config.ARGB_8888);
        photo.eraseColor(GRAY);
        File file = new File(app.getCacheDir(), "photo.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            photo.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Intent intent = new Intent(app, MakingScreen.class).putExtra("imageUri", Uri.fromFile(file).toString())
                .putExtra("fromCamera", true).putExtra("ParentClass", "DashBoard");
        screen = Robolectric.buildActivity(MakingScreen.class, intent).setup().get();
        // The category panel is set up after creation, so the taps must wait for it.
        Await.until(() -> screen.categoryPanel != null);
    }

    private void tap(View panel, int id) {
        // The panel must contain a view with this id, or findViewById returns null and the click
        // throws.
        panel.findViewById(id).performClick();
        Await.until(() -> true);
    }

    /** Saves; the JPEG must land in Picturesque/images and ShareScreen open on its Uri. */
    private Bitmap save() {
        screen.dashboardItem.performClick();
        // The one-element array lets the lambda store the intent it finds, since a lambda can only
        // capture effectively final locals.
        Intent[] next = {null};
        // Loops until the started intent appears, keeping it for the checks.
        Await.until(() -> (next[0] = shadowOf(screen).getNextStartedActivity()) != null);
        assertEquals(ShareScreen.class.getName(), next[0].getComponent().getClassName());
        Uri uri = Uri.parse(next[0].getStringExtra("image_uri"));
        assertEquals("com.welritia.picturesque.fileprovider", uri.getAuthority());
        String name = uri.getLastPathSegment();
        File saved = new File(ImageManager.getInstance(screen).getImagesDir(), name);
        assertTrue(name.endsWith(".jpg") && saved.isFile());
        // The grandparent folder must be named Picturesque, so the file sits at
        // Picturesque/images/name.
        assertEquals("Picturesque", saved.getParentFile().getParentFile().getName());
        // Saving must also close the editor.
        assertTrue(screen.isFinishing());
        return BitmapFactory.decodeFile(saved.getPath());
    }

    private static int brightness(int pixel) {
        // Integer average of the three channels, e.g. (128 + 128 + 128) / 3 = 128.
        return (Color.red(pixel) + Color.green(pixel) + Color.blue(pixel)) / 3;
    }

    @Test
    public void savesTheOpenedPhotoAndSharesIt() {
        Bitmap saved = save();
        // The saved image keeps the 3:2 shape: 120x80 gives 3*80 = 240 = 2*120, and the tolerance
        // of 3 allows rounding after scaling.
        assertEquals(3 * saved.getHeight(), 2 * saved.getWidth(), 3);
        // Without edits the saved pixel must stay within 3 of the grey 128.
        assertTrue(Math.abs(brightness(saved.getPixel(10, 10)) - 128) < 4);
    }

    @Test
    public void brightnessPlusFiftyBrightensTheSavedPixels() {
        tap(screen.categoryPanel, R.id.lin_cat_enhance);
        tap(screen.adjustMenuPanel, R.id.lin_adjust);
        tap(screen.adjustMenu, R.id.lin_brightness);
        SeekDoubleRange slider = screen.adjustPanel2.findViewById(R.id.seek_range);
        Await.until(() -> slider.getWidth() > 0);
        long now = SystemClock.uptimeMillis();
        // A down at the slider's current value and an up at the x for 50 act as a drag to
        // brightness +50.
        slider.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, slider.valueToX(slider.normalizedValue), 5, 0));
        slider.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, slider.valueToX(slider.valueToNormalized(50)), 5, 0));
        screen.applyButton.performClick();
        // +50 must raise the grey by more than 30, so above 158.
        assertTrue(brightness(save().getPixel(10, 10)) > 128 + 30);
    }

    @Test
    public void rotatingSwapsTheSavedWidthAndHeight() {
        // The size is read before rotating, since the rotation changes the bitmap.
        int width = screen.originalBitmap.getWidth(), height = screen.originalBitmap.getHeight();
        tap(screen.categoryPanel, R.id.lin_cat_edit);
        tap(screen.editPanel, R.id.lin_orientation);
        tap(screen.adjustPanel, R.id.btn_orientation_rotate);
        screen.applyButton.performClick();
        Bitmap saved = save();
        // A quarter turn swaps the sides: 120x80 must save with width/height close to 80/120.
        assertEquals((double) height / width, (double) saved.getWidth() / saved.getHeight(), 0.02);
    }

    @Test
    public void aSquareCropSavesASquare() {
        tap(screen.categoryPanel, R.id.lin_cat_edit);
        tap(screen.editPanel, R.id.lin_crop);
        Await.until(() -> screen.cropBinding != null);
        tap(screen.cropPanel2, R.id.btn_crop_square);
        screen.applyButton.performClick();
        // The crop is applied to screen.bitmap after the click, so save waits until it is square.
        Await.until(() -> screen.bitmap.getWidth() == screen.bitmap.getHeight());
        Bitmap saved = save();
        assertEquals(saved.getWidth(), saved.getHeight());
        assertTrue(saved.getWidth() < 1000);
    }

    @Test
    public void anAppliedTextStickerLandsInThePixels() {
        tap(screen.categoryPanel, R.id.lin_cat_edit);
        tap(screen.editPanel, R.id.lin_addtext);
        screen.addTextEdit.setText("HELLO");
        screen.doneText.performClick();
        Await.until(() -> !screen.stickerView.isEmpty());
        screen.applyButton.performClick();
        Bitmap saved = save();
        int white = 0;
        for (int x = 0; x < saved.getWidth(); x++) {
            // Counts pixels on the middle row brighter than 200. The grey photo has none, so these
            // come from the white text.
            white += brightness(saved.getPixel(x, saved.getHeight() / 2)) > 200 ? 1 : 0;
        }
        assertTrue(white > 10);
        // A corner pixel must still be the grey photo, so the text was drawn only in its own area.
        assertTrue(Math.abs(brightness(saved.getPixel(5, 5)) - 128) < 4);
    }

    @Test
    public void aFrameFromThePhotosPackIsBlendedIn() {
        tap(screen.categoryPanel, R.id.lin_cat_frames);
        Await.until(() -> screen.borderList.getChildCount() > 0);
        // Picks the first frame from the list filled from the unzipped photos pack.
        screen.borderList.getChildAt(0).findViewById(R.id.sticker_img).performClick();
        screen.applyButton.performClick();
        Bitmap saved = save();
        int edge = saved.getPixel(5, 5);
        // The corner must be strongly red with little blue, which the grey photo cannot give,
        // while the centre stays grey.
        assertTrue(Color.red(edge) > 200 && Color.blue(edge) < 100);
        assertTrue(Math.abs(brightness(saved.getPixel(saved.getWidth() / 2, saved.getHeight() / 2)) - 128) < 4);
    }

    @Test
    public void backWithEditsAsksFirstAndOkLeaves() {
        tap(screen.categoryPanel, R.id.lin_cat_edit);
        tap(screen.editPanel, R.id.lin_orientation);
        tap(screen.adjustPanel, R.id.btn_orientation_horizontal);
        screen.applyButton.performClick();
        screen.onBackPressed();
        // The exit dialog is expected only after the second back press.
        screen.onBackPressed();
        assertTrue(screen.exitDialog.isShowing());
        assertTrue(!screen.isFinishing());
        // Confirming the dialog is what finishes the screen.
        screen.exitDialog.okButton.performClick();
        assertTrue(screen.isFinishing());
    }
}
