/*
 * Tests WallOfTheDayActivity, the paged wallpaper viewer for one category, against the content
 * server, which records requested paths in its seen and downloaded lists. setUp opens it on a
 * category built like WallCategoryActivity's and waits until the first image was requested. The
 * tests then page back and forth, download after the video dialog, set the wallpaper through a
 * registered crop activity, and scroll to the end so a second page loads once.
 */
package com.welritia.picturesque;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import app.model.image.ImageItem;
import app.util.ImageManager;

import contentserver.ContentServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import testutil.AppTest;
import testutil.Await;

import java.io.File;
import java.util.Arrays;
import java.util.HashSet;

public class WallOfTheDayActivityTest extends AppTest {
    /**
     * Paths as the server records them; FOREST is the first item and LAKE the second.
     */
    private static final String FOREST = "wallpaper/nature/forest.png";
    private static final String LAKE = "wallpaper/nature/lake.png";
    private WallOfTheDayActivity activity;

    @Before
    public void setUp() throws Exception {
        server = serve(ContentServer.start());
        // Clearing the singleton lets each test resolve the images folder from its own
        // application.
        ImageManager.instance = null;
        // the category as WallCategoryActivity sends it: Gson JSON of the categoryList entry
        ImageItem category = new ImageItem();
        category.imageId = "nature";
        category.name = "nature";
        category.imageUrl = FOREST;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WallOfTheDayActivity.class)
                .putExtra("category", category.toString());
        activity = Robolectric.buildActivity(WallOfTheDayActivity.class, intent).setup().get();
        // Setup is complete only once the first image has been requested from the server.
        Await.until(() -> server.seen.contains(FOREST));
    }

    @After
    public void tearDown() {
        Glide.tearDown();
    }

    @Test
    public void showsTheImagesAndReportsEachSeenOnce() {
        ImageView page = activity.recyclerView.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.image);
        Await.until(() -> page.getDrawable() != null);
        // The shown bitmap must carry the expected colour exactly at (45, 80).
        assertEquals(Color.rgb(0x2E, 0x7D, 0x32), ((BitmapDrawable) page.getDrawable()).getBitmap().getPixel(45, 80));
        // The title is the category name followed by " Wallpapers".
        assertEquals("nature Wallpapers", activity.appNameText.getText().toString());

        activity.nextButton.performClick();
        Await.until(() -> activity.currentPosition == 1);
        activity.previousButton.performClick();
        Await.until(() -> activity.currentPosition == 0);
        activity.nextButton.performClick();
        Await.until(() -> activity.currentPosition == 1);

        // Going back to page 0 and forward again must not request images a second time, so seen
        // holds each path once, in order.
        assertEquals(Arrays.asList(FOREST, LAKE), server.seen);
    }

    @Test
    public void downloadsTheImageAfterTheRewardedAd() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);

        activity.downloadButton.performClick();
        // The latest dialog is the video prompt, and its OK button goes on to the download.
        Dialog watchVideo = ShadowDialog.getLatestDialog();
        watchVideo.findViewById(R.id.button_ok).performClick();
        Await.until(() -> server.downloaded.contains(FOREST));

        // The download is saved as forest.jpg, taking the served file's base name with a .jpg
        // extension.
        File saved = new File(ImageManager.getInstance(activity).getImagesDir(), "forest.jpg");
        Bitmap bitmap = BitmapFactory.decodeFile(saved.getPath());
        // The saved image must be 90 pixels wide.
        assertEquals(90, bitmap.getWidth());
        int pixel = bitmap.getPixel(45, 80);
        // The summed channel difference must be under 12, which allows for JPEG colour shifts.
        assertTrue(Math.abs(Color.red(pixel) - 0x2E) + Math.abs(Color.green(pixel) - 0x7D)
                + Math.abs(Color.blue(pixel) - 0x32) < 12);
        assertEquals("Image Saved Successfully...", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void setsTheSavedImageThroughTheSystemCropper() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        // the system's wallpaper cropper, which WallpaperManager looks for
        ComponentName cropper = new ComponentName("com.android.wallpapercropper", "Cropper");
        IntentFilter filter = new IntentFilter(WallpaperManager.ACTION_CROP_AND_SET_WALLPAPER);
        filter.addDataScheme("content");
        // WallpaperManager resolves its crop-and-set intent against installed activities, so a
        // crop activity with this action and the content scheme is registered first.
        shadowOf(activity.getPackageManager()).addActivityIfNotPresent(cropper);
        shadowOf(activity.getPackageManager()).addIntentFilterForActivity(cropper, filter);

        activity.setAsWallButton.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.button_ok).performClick();
        // The crop intent is started after saving, so the test waits until one is queued.
        Await.until(() -> shadowOf(activity).peekNextStartedActivityForResult() != null);

        ShadowActivity.IntentForResult crop = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(WallpaperManager.ACTION_CROP_AND_SET_WALLPAPER, crop.intent.getAction());
        // The data must be the FileProvider content Uri of forest.jpg in the images folder.
        assertEquals(FileProvider.getUriForFile(activity, "com.welritia.picturesque.fileprovider",
                new File(ImageManager.getInstance(activity).getImagesDir(), "forest.jpg")), crop.intent.getData());
        // A RESULT_OK from the cropper leads to the "Wallpaper Applied" toast.
        shadowOf(activity).receiveResult(crop.intent, Activity.RESULT_OK, null);
        assertEquals("Wallpaper Applied", ShadowToast.getTextOfLatestToast());
        // Setting the wallpaper must not send any request that the server counts as a download.
        assertTrue(server.downloaded.isEmpty());
    }

    @Test
    public void appendsTheSecondPageOnceAtTheEnd() {
        RecyclerView list = activity.recyclerView;
        // The first page holds 10 items.
        assertEquals(10, list.getAdapter().getItemCount());

        list.scrollToPosition(9);
        // Reaching the last item of the first page must append the second page, giving 12.
        Await.until(() -> activity.wallpapers.size() == 12);
        list.scrollToPosition(11);
        Await.until(() -> list.findViewHolderForAdapterPosition(11) != null);
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));

        HashSet<String> ids = new HashSet<>();
        activity.wallpapers.forEach(item -> ids.add(item.imageId));
        // 12 distinct ids and 12 items in both the list and the adapter mean the second page was
        // added only once.
        assertEquals(12, ids.size());
        assertEquals(12, activity.wallpapers.size());
        assertEquals(12, list.getAdapter().getItemCount());
    }
}
