/*
 * Opens ImageViewerActivity in the BOY_FASHION category, served by a local content server. setUp
 * clears the database, image-manager and preference singletons, so each test rebuilds them on its
 * own application, makes exactly one item free and grants storage permissions. openAndChoose waits
 * until the Category row lists the one free id, then taps a tile. assertReturned checks the result
 * Uri, the JSON data extra and the decoded pixel colour of the downloaded PNG. The last test
 * restarts the server on an empty directory and expects the fetch error once the loader closes.
 */
package com.welritia.picturesque.gif;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.welritia.database.AppDatabase;
import com.welritia.picturesque.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.Arrays;
import java.util.List;

import app.config.PrefData;
import app.ui.wall.ImageViewerAdapter;
import app.util.ImageManager;
import contentserver.ContentServer;
import io.reactivex.schedulers.Schedulers;
import testutil.AppTest;
import testutil.Await;

/** Boy fashion items as FashionActivity opens them: shirts/blue is the one free item, shirts/red is locked. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImageViewerActivityTest extends AppTest {
    /**
     * Shared by setUp, the tests and the helpers for preferences, file paths and intents.
     */
    private Application app;

    @Before
    public void setUp() throws Exception {
        server = serve(ContentServer.start());
        // Without these resets, a database, manager or preferences object left by an earlier test
        // would carry that test's unlocked ids and directories into this one.
        AppDatabase.instance = null;
        ImageManager.instance = null;
        PrefData.instance = null;
        app = RuntimeEnvironment.getApplication();
        // One default unlocked item is why openAndChoose waits for exactly one id; commit() writes
        // synchronously, so the value is in place before the activity reads it.
        app.getSharedPreferences("Picturesque", Context.MODE_PRIVATE).edit().putInt("default_unlock_items", 1).commit();
        // Granted before the activity starts, so the download into the images directory is not
        // held behind a runtime permission request.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    @After
    public void tearDown() {
        Glide.tearDown();
    }

    @Test
    public void aFreeItemIsDownloadedAndReturned() {
        ImageViewerActivity screen = openAndChoose(0);
        // The screen finishes after setting its result, so isFinishing marks the point where the
        // result can be read.
        Await.until(screen::isFinishing);

        // 0xFF1565C0 is the opaque colour expected at pixel (8, 8) of the downloaded blue shirt.
        assertReturned(screen, "blue", 0xFF1565C0);
    }

    @Test
    public void aLockedItemIsUnlockedByTheRewardedAdThenDownloaded() {
        ImageViewerActivity screen = openAndChoose(1);
        // The locked tap opens the prompt asynchronously, so the test waits until it is both
        // created and showing.
        Await.until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog watch = ShadowDialog.getLatestDialog();
        assertEquals("Watch video ads to get this item", ((TextView) watch.findViewById(R.id.message)).getText().toString());
        // Confirming goes through the rewarded ad; the wait ends only when the screen has finished
        // and the Category row holds a second id.
        watch.findViewById(R.id.button_ok).performClick();
        Await.until(() -> screen.isFinishing() && unlocked(screen).size() == 2);

        // The free id stays first and the unlocked red id is appended after it.
        assertEquals(Arrays.asList("shirts_blue", "shirts_red"), unlocked(screen));
        assertReturned(screen, "red", 0xFFC62828);
    }

    @Test
    public void anEmptyCategoryListClosesTheLoaderAndShowsTheFetchError() throws Exception {
        // The default server is stopped and replaced by one serving an empty cache directory, so
        // the category list comes back empty.
        server.stop();
        File empty = new File(app.getCacheDir(), "empty");
        empty.mkdirs();
        server = serve(ContentServer.start(empty));

        Intent intent = new Intent(app, ImageViewerActivity.class).putExtra("type", ImageViewerActivity.Category.BOY_FASHION);
        ImageViewerActivity screen = Robolectric.buildActivity(ImageViewerActivity.class, intent).setup().get();
        // The progress dialog closing marks the end of the empty fetch; the latest dialog is then
        // the error dialog.
        Await.until(() -> !screen.progressDialog.isShowing());
        assertEquals("Can not fetch images right now, please try again later!",
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.message)).getText().toString());
    }

    private ImageViewerActivity openAndChoose(int position) {
        Intent intent = new Intent(app, ImageViewerActivity.class).putExtra("type", ImageViewerActivity.Category.BOY_FASHION);
        ImageViewerActivity screen = Robolectric.buildActivity(ImageViewerActivity.class, intent).setup().get();
        // Both conditions must hold: the Category row has been written with the free item, and the
        // tile at the chosen position has a bound view holder.
        Await.until(() -> unlocked(screen).size() == 1 && screen.binding.stickerList.findViewHolderForAdapterPosition(position) != null);
        ((ImageViewerAdapter.ImageViewHolder) screen.binding.stickerList.findViewHolderForAdapterPosition(position))
                .binding.stickerImage.performClick();
        return screen;
    }

    /** The item ids the Category table holds for the shown category (empty before its row exists). */
    private static List<String> unlocked(ImageViewerActivity screen) {
        try {
            // subscribeOn moves the lookup to an io thread and blockingGet makes the polling
            // thread wait for it.
            return screen.repository.findById("shirts").subscribeOn(Schedulers.io()).blockingGet().stickersList;
        } catch (RuntimeException e) {
            return Arrays.asList();
        }
    }

    private void assertReturned(ImageViewerActivity screen, String name, int color) {
        // The downloaded file is named after the part of the item id after "shirts_", for example
        // blue.png for shirts_blue.
        File png = new File(ImageManager.getInstance(app).getImagesDir(), name + ".png");
        ShadowActivity shadow = shadowOf(screen);
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        assertEquals(Uri.fromFile(png), shadow.getResultIntent().getData());
        // The data extra is the chosen item as JSON, so its "_id" field names the item that was
        // returned.
        assertTrue(shadow.getResultIntent().getStringExtra("data").contains("\"_id\":\"shirts_" + name + "\""));
        // GraphicsMode NATIVE makes BitmapFactory decode real pixels, so the colour at (8, 8)
        // shows which image was written.
        assertEquals(color, BitmapFactory.decodeFile(png.getPath()).getPixel(8, 8));
    }
}
