/*
 * Drives the Dashboard activity through its tiles, its daily reminder and its exit dialog under
 * Robolectric. setUp clears the PrefData, ImageManager and AdManager singletons, sets the ad
 * chance to zero and grants camera and storage permissions before building the activity, so tests
 * don't share those singletons. The helpers drain the activity's recorded starts in order: request
 * takes a pending start-for-result and checks its code, pick plays the image picker's part and
 * forwards its result, and started checks the next plain start. The tile test relies on that order
 * because each helper consumes what it reads.
 */
package com.welritia.picturesque;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;

import com.esafirm.imagepicker.features.ImagePickerActivity;
import com.esafirm.imagepicker.model.Image;
import com.welritia.picturesque.ar_stickers.LiveARActivity;
import com.welritia.picturesque.collage.CollageActivity;
import com.welritia.picturesque.dormetix.AudioEditorActivity;
import com.welritia.picturesque.gif.GifCategoryActivity;
import com.welritia.picturesque.slideShow.SlideShow;
import com.welritia.picturesque.videoeditor.VideoTrim;
import com.welritia.picturesque.wa_activity.WAStickersActivity;

import app.ads.holder.AdManager;
import app.config.LiveFashionConfig;
import app.config.PhotosConfig;
import app.config.PrefData;
import app.util.ImageManager;
import app.util.ScreenScaler;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import testutil.AppTest;
import testutil.Await;

import java.io.ByteArrayInputStream;
import java.io.File;

public class DashboardTest extends AppTest {
    private Application app;
    private ActivityController<Dashboard> controller;
    private Dashboard dashboard;

    @Before
    public void setUp() {
        PrefData.instance = null;
        ImageManager.instance = null;
        AdManager.instance = null;
        // Zero keeps interstitials from showing unless a test raises it.
        ScreenScaler.adChance = 0;
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        // setup takes the activity through create, start and resume.
        controller = Robolectric.buildActivity(Dashboard.class).setup();
        dashboard = controller.get();
    }

    @After
    public void tearDown() {
        // its module-stream subscription ends with it
        controller.destroy();
    }

    @Test
    public void eachTileOpensItsScreenWithWhatTheScreenReads() throws Exception {
        // a camera app, and photos.zip not yet extracted for this PhotosConfig.version
        ComponentName camera = new ComponentName("com.example.camera", "Capture");
        // A camera app that answers ACTION_IMAGE_CAPTURE in the default category lets the
        // dashboard find a handler for its capture intent.
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(camera);
        IntentFilter capture = new IntentFilter(MediaStore.ACTION_IMAGE_CAPTURE);
        capture.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(camera, capture);
        // Version 7 is the value the asserts expect in photos_asset after extraction.
        PhotosConfig.version = 7;
        // every chance draws the interstitial, which the dashboard's setupAds has loading
        ScreenScaler.adChance = 100;

        tap(R.id.btnPhotos);
        // Option 1 of the photo dialog is the camera path, request code 1.
        ShadowDialog.getLatestDialog().findViewById(R.id.ivOption1).performClick();
        ShadowActivity.IntentForResult shot = request(1);
        // The camera step extracts the photos pack into files/photos and records its version.
        assertTrue(new File(dashboard.getFilesDir(), "photos").list().length > 0);
        assertEquals(7, dashboard.prefs.preferences.getInt("photos_asset", 0));
        // The editor must receive the same URI the dashboard asked the camera to write to.
        Uri photo = shot.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // RESULT_OK with no data, as a camera that wrote to EXTRA_OUTPUT returns it.
        shadowOf(dashboard).receiveResult(shot.intent, Activity.RESULT_OK, null);
        Intent editor = started(MakingScreen.class);
        assertEquals(photo.toString(), editor.getStringExtra("imageUri"));
        assertTrue(editor.getBooleanExtra("fromCamera", false));
        assertEquals("DashBoard", editor.getStringExtra("ParentClass"));

        tap(R.id.btnPhotos);
        // Option 2 goes through the image picker with request code 2.
        ShadowDialog.getLatestDialog().findViewById(R.id.ivOption2).performClick();
        Uri picked = mediaImage(11);
        pick(request(2), picked);
        editor = started(MakingScreen.class);
        assertEquals(picked.toString(), editor.getStringExtra("imageUri"));
        // Defaulting to true makes a missing extra fail the check.
        assertFalse(editor.getBooleanExtra("fromCamera", true));

        tap(R.id.btnVideos);
        File clip = new File(app.getCacheDir(), "clip.mp4");
        // The clip only has to exist; its content is never read here.
        assertTrue(clip.createNewFile());
        assertEquals("video/*", pick(request(3), Uri.fromFile(clip)).getType());
        Intent trimmer = started(VideoTrim.class);
        // VideoTrim receives the picked file as an Image whose path is the clip's.
        assertEquals(clip.getPath(), ((Image) trimmer.getParcelableExtra("EXTRA_VIDEO_DATA")).getPath());
        assertEquals("DashBoard", trimmer.getStringExtra("ParentClass"));

        // These tiles open their screens directly, with no request for a result.
        tap(R.id.btnAudios);
        started(AudioEditorActivity.class);
        tap(R.id.btnWallpaper);
        started(WallCategoryActivity.class);
        tap(R.id.btnGif);
        started(GifCategoryActivity.class);
        tap(R.id.btnStickers);
        started(WAStickersActivity.class);
        tap(R.id.btnCollage);
        started(CollageActivity.class);
        tap(R.id.btnSlideShow);
        started(SlideShow.class);
        tap(R.id.btn_about);
        started(About.class);

        // Each fashion tile pairs with its request code, 5 for boys and 6 for girls, and the same
        // number serves as the MediaStore id of the picked image.
        int[][] fashion = {{R.id.btnBoysFashion, 5}, {R.id.btnGirlsFashion, 6}};
        for (int[] tile : fashion) {
            tap(tile[0]);
            pick(request(tile[1]), mediaImage(tile[1]));
            Intent fashionEditor = started(FashionActivity.class);
            assertEquals(mediaImage(tile[1]).toString(), fashionEditor.getStringExtra("imageUri"));
            // Request code 5 must carry BOYS_FASHION and 6 must carry GIRL_FASHION.
            assertEquals(tile[1] == 5 ? FashionActivity.FashionType.BOYS_FASHION : FashionActivity.FashionType.GIRL_FASHION,
                    fashionEditor.getSerializableExtra("type"));
        }

        // live AR with its pack in place (no previews expected)
        LiveFashionConfig.version = 0;
        LiveFashionConfig.total = 0;
        // ar_preview exists beforehand, so the tap is expected to go straight to LiveARActivity.
        new File(dashboard.getFilesDir(), "ar_preview").mkdirs();
        tap(R.id.btnLiveAr);
        started(LiveARActivity.class);

        // the camera, gallery, video, wallpaper, GIF and sticker steps showed the interstitial
        // before their screen; the stand-in's closed at once
        String shown = "event paid_ad_impression .*" + app.getString(R.string.interstitial_app_id) + ".*";
        // ShadowLog records Log output, so this counts the analytics lines naming the
        // interstitial's id.
        assertEquals(6, ShadowLog.getLogsForTag("FirebaseAnalytics").stream().filter(log -> log.msg.matches(shown)).count());
    }

    @Test
    public void theDailyReminderPostsANotificationThatOpensTheApp() {
        AlarmManager alarms = app.getSystemService(AlarmManager.class);
        // The reminder is already scheduled when setUp returns, and its alarm repeats daily.
        ShadowAlarmManager.ScheduledAlarm reminder = shadowOf(alarms).peekNextScheduledAlarm();
        assertEquals(AlarmManager.INTERVAL_DAY, reminder.getIntervalMs());
        // Firing the alarm leads to the notification, which is awaited under id 0.
        shadowOf(alarms).fireAlarm(reminder);
        Await.until(() -> shadowOf(app.getSystemService(NotificationManager.class)).getNotification(0) != null);

        Notification notification = shadowOf(app.getSystemService(NotificationManager.class)).getNotification(0);
        assertEquals(app.getString(R.string.app_name), notification.extras.getString(Notification.EXTRA_TITLE));
        // Tapping the notification is expected to open SplashScreen.
        assertEquals(SplashScreen.class.getName(), shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void backAsksBeforeExitingAndOkClearsTheTempFoldersAndFinishes() throws Exception {
        File temp = new File(ImageManager.getInstance(dashboard).getImagesTempDir(), "picture1.jpg");
        // A file in the images temp folder that OK must delete.
        assertTrue(temp.createNewFile());
        dashboard.onBackPressed();
        View dialog = dashboard.exitDialog.view;
        assertEquals("Are you sure you want to exit?", ((TextView) dialog.findViewById(R.id.message)).getText().toString());
        // Back only shows the dialog; the activity keeps running until OK.
        assertFalse(dashboard.isFinishing());

        dialog.findViewById(R.id.button_ok).performClick();
        assertTrue(dashboard.isFinishing());
        assertFalse(temp.exists());
    }

    private void tap(int id) {
        dashboard.findViewById(id).performClick();
    }

    /** The picker or camera the dashboard has asked for a result, once it has. */
    private ShadowActivity.IntentForResult request(int requestCode) {
        Await.until(() -> shadowOf(dashboard).peekNextStartedActivityForResult() != null);
        // Robolectric records a start for result in the plain started queue too; taking it here
        // keeps started() from meeting this request later.
        shadowOf(dashboard).getNextStartedActivity();
        ShadowActivity.IntentForResult request = shadowOf(dashboard).getNextStartedActivityForResult();
        // A wrong code fails here, before the caller answers the request.
        assertEquals(requestCode, request.requestCode);
        return request;
    }

    /**
     * Answers the picker request as the picker's screen does once the system picker returns uri;
     * returns the system picker's Intent.
     */
    private Intent pick(ShadowActivity.IntentForResult request, Uri uri) {
        // Built from the dashboard's request intent; create alone is enough for it to start the
        // system picker read below.
        ImagePickerActivity picker = Robolectric.buildActivity(ImagePickerActivity.class, request.intent).create().get();
        // Drops the plain copy of the picker's start, as request() does.
        shadowOf(picker).getNextStartedActivity();
        Intent system = shadowOf(picker).getNextStartedActivityForResult().intent;
        // Answering the system picker with uri lets the picker set its own result.
        shadowOf(picker).receiveResult(system, Activity.RESULT_OK, new Intent().setData(uri));
        // The picker's result code and intent go back to the dashboard as the answer to its
        // original request.
        shadowOf(dashboard).receiveResult(request.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        return system;
    }

    /** The screen the dashboard has started, once it has. */
    private Intent started(Class<? extends Activity> screen) {
        Intent[] next = {null};
        // The assignment inside the wait keeps the intent that ended it.
        Await.until(() -> (next[0] = shadowOf(dashboard).getNextStartedActivity()) != null);
        assertEquals(screen.getName(), next[0].getComponent().getClassName());
        return next[0];
    }

    /** A MediaStore image the content resolver can read. */
    private Uri mediaImage(long id) {
        Uri uri = Uri.parse("content://media/external/images/media/" + id);
        // The resolver serves three bytes for this URI, so opening a stream on it succeeds even
        // though the bytes are no image.
        shadowOf(app.getContentResolver()).registerInputStreamSupplier(uri, () -> new ByteArrayInputStream(new byte[]{1, 2, 3}));
        return uri;
    }
}
