/*
 * Drives FashionActivity under Robolectric with real bitmaps. Each test writes a plain-coloured
 * PNG, passes its file Uri in the intent, and opens the screen through open(), which waits until
 * the sticker view is laid out. The main test picks an item by replaying the category screen's
 * result, saves, and then checks the saved JPEG's pixels and the share intent. The second test
 * checks that an ACTION_SEND of an image resolves to this activity and that it stays open.
 */
package com.welritia.picturesque;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;

import com.welritia.picturesque.gif.ImageViewerActivity;
import com.welritia.picturesque.gif.ShareScreen;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;

import app.util.ImageManager;
import testutil.AppTest;
import testutil.Await;

/**
 * NATIVE mode makes Bitmap compress, decode and getPixel work on real pixels, which the colour and
 * aspect-ratio checks below depend on.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FashionActivityTest extends AppTest {
    private Application app;

    @Before
    public void setUp() {
        // Clearing the singleton makes ImageManager.getInstance build a new instance bound to this
        // test's application and folders.
        ImageManager.instance = null;
        app = RuntimeEnvironment.getApplication();
    }

    @Test
    public void aPickedItemIsPlacedOnThePhotoAndSavedThenShared() throws Exception {
        Intent intent = new Intent(app, FashionActivity.class)
                .putExtra("imageUri", png(new File(app.getCacheDir(), "photo.png"), 300, 400, Color.BLUE).toString())
                .putExtra("type", FashionActivity.FashionType.BOYS_FASHION);
        FashionActivity screen = open(intent);
        // Nothing has been placed yet, so saving must still be disabled.
        assertFalse(screen.binding.saveButton.isEnabled());

        screen.binding.boysButton.performClick();
        ShadowActivity.IntentForResult pick = shadowOf(screen).getNextStartedActivityForResult();
        // The pick must be started for a result with this request code, because receiveResult
        // below replays the answer against pick.intent.
        assertEquals(505, pick.requestCode);
        assertEquals(ImageViewerActivity.Category.BOY_FASHION, pick.intent.getSerializableExtra("type"));
        // What ImageViewerActivity returns for a chosen item: its PNG in Picturesque/images and its JSON.
        Intent item = new Intent().setData(png(new File(ImageManager.getInstance(app).getImagesDir(), "red.png"), 40, 40, Color.RED))
                .putExtra("data", "{\"_id\":\"shirts_red\",\"name\":\"red\"}");
        // Delivers the item as if the category screen had returned RESULT_OK for this request.
        shadowOf(screen).receiveResult(pick.intent, Activity.RESULT_OK, item);
        // The same item again before the first one was moved is dropped.
        shadowOf(screen).receiveResult(pick.intent, Activity.RESULT_OK, item);
        // Two deliveries of the same item must leave exactly one sticker, and the save button
        // turns on only once one is placed.
        Await.until(() -> screen.binding.stickerView.stickers.size() == 1);
        assertTrue(screen.binding.saveButton.isEnabled());

        screen.binding.saveButton.performClick();
        // Saving finishes the screen, so waiting for isFinishing means the JPEG has been written.
        Await.until(screen::isFinishing);

        // The filter matches IMG_, 8 digits, an underscore, 6 digits and .jpg, so red.png in the
        // same folder is not counted and exactly one saved photo must exist.
        File[] saved = ImageManager.getInstance(app).getImagesDir().listFiles((dir, name) -> name.matches("IMG_\\d{8}_\\d{6}\\.jpg"));
        assertEquals(1, saved.length);
        Bitmap jpeg = BitmapFactory.decodeFile(saved[0].getPath());
        // The 300x400 photo gives a 3:4 ratio, which the saved image must keep within 0.02.
        assertEquals(3f / 4, (float) jpeg.getWidth() / jpeg.getHeight(), 0.02f);
        // The centre must be red from the placed item, while a corner pixel must still be the blue
        // photo.
        assertClose(Color.RED, jpeg.getPixel(jpeg.getWidth() / 2, jpeg.getHeight() / 2));
        assertClose(Color.BLUE, jpeg.getPixel(4, 4));
        Intent share = shadowOf(screen).getNextStartedActivity();
        assertEquals(ShareScreen.class.getName(), share.getComponent().getClassName());
        // The share Uri must go through the app's FileProvider authority and end with the saved
        // file's name under Picturesque/images.
        assertTrue(share.getStringExtra("image_uri").matches(
                "content://com\\.welritia\\.picturesque\\.fileprovider/.*/Picturesque/images/" + saved[0].getName()));
    }

    @Test
    public void aPhotoSharedFromAnotherAppOpensTheEditor() throws Exception {
        Intent send = new Intent(Intent.ACTION_SEND).setType("image/png")
                .putExtra(Intent.EXTRA_STREAM, png(new File(app.getCacheDir(), "shared.png"), 200, 100, Color.GREEN));
        // The manifest must hold an ACTION_SEND filter for image/png that resolves to
        // FashionActivity.
        assertEquals(FashionActivity.class.getName(),
                app.getPackageManager().resolveActivity(send, 0).activityInfo.name);

        FashionActivity screen = open(send.setClass(app, FashionActivity.class));
        // The screen must stay open on a shared photo, not close for lack of the imageUri extra.
        assertFalse(screen.isFinishing());
    }

    /** Opens the screen and waits for the photo to show as the sticker view's background. */
    private static FashionActivity open(Intent intent) {
        FashionActivity screen = Robolectric.buildActivity(FashionActivity.class, intent).setup().get();
        // The photo loads after setup, so tests only touch the sticker view once it is visible and
        // has a non-zero width.
        Await.until(() -> screen.binding.stickerView.getVisibility() == View.VISIBLE && screen.binding.stickerView.getWidth() > 0);
        return screen;
    }

    private static Uri png(File file, int width, int height, int color) throws Exception {
        file.getParentFile().mkdirs();
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return Uri.fromFile(file);
    }

    private static void assertClose(int expected, int actual) {
        // Each channel must differ by less than 30 to allow for JPEG colour shifts, and the
        // message shows the actual pixel in hex.
        assertTrue(Integer.toHexString(actual), Math.abs(Color.red(expected) - Color.red(actual)) < 30
                && Math.abs(Color.green(expected) - Color.green(actual)) < 30
                && Math.abs(Color.blue(expected) - Color.blue(actual)) < 30);
    }
}
