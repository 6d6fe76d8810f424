/*
 * Drives SlideShow through a picker result, video encoding, saving and leaving. pickAndEncode
 * writes a text file and three solid-colour PNGs into the fake MediaStore, returns them to the
 * image picker request as clip data, then waits until the encoded video is set on the preview. The
 * first test inspects the video with the system ffprobe and fires the preview's prepared callback.
 * The second saves and checks the copy, its media row and the share. The third checks the back
 * prompt.
 */
package com.welritia.picturesque.slideShow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipData;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;

import com.welritia.picturesque.R;
import com.welritia.picturesque.gif.ShareScreen;

import app.ads.holder.AdManager;
import app.util.ImageManager;
import app.util.NativeAdDialog;

import com.esafirm.imagepicker.features.ImagePickerActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowVideoView;

import testutil.AppTest;
import testutil.Await;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;

public class SlideShowTest extends AppTest {
    private SlideShow activity;

    @Before
    public void setUp() {
        // Both singletons are cleared before the activity is built, so it creates fresh ones on
        // this test's application.
        ImageManager.instance = null;
        AdManager.instance = null;
        activity = Robolectric.buildActivity(SlideShow.class,
                new Intent(RuntimeEnvironment.getApplication(), SlideShow.class)).setup().get();
    }

    /** Picks a text file and three images of other shapes from the MediaStore. */
    private void pickAndEncode() throws Exception {
        // The text file goes into the generic Files collection, so the result holds an item that
        // is not an image and must be skipped.
        Uri text = add(MediaStore.Files.getContentUri("external"), "notes.txt", "text/plain",
                "not an image".getBytes(StandardCharsets.UTF_8));
        // The clip starts with the text file, and the images are appended after it.
        ClipData clip = ClipData.newRawUri("", text);
        // Each row gives width, height and fill colour: landscape, portrait and square.
        int[][] sizes = {{640, 480, Color.RED}, {300, 600, Color.GREEN}, {500, 500, Color.BLUE}};
        for (int[] size : sizes) {
            Bitmap bitmap = Bitmap.createBitmap(size[0], size[1], Bitmap.Config.ARGB_8888);
            bitmap.eraseColor(size[2]);
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            // Real PNG bytes, so the stored items decode as images.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
            clip.addItem(new ClipData.Item(add(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    size[0] + ".png", "image/png", png.toByteArray())));
        }
        ShadowActivity.IntentForResult picker = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(ImagePickerActivity.class.getName(), picker.intent.getComponent().getClassName());
        // 553 is the request code the activity must use for the picker.
        assertEquals(553, picker.requestCode);
        Intent result = new Intent();
        result.setClipData(clip);
        // The result is delivered through the shadow as if the picker had returned it.
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, result);
        // The video URI appearing on the VideoView marks the end of encoding.
        Await.until(() -> shadowOf(activity.binding.videoView).getVideoURIString() != null);
    }

    private Uri add(Uri collection, String name, String mime, byte[] bytes) throws Exception {
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DISPLAY_NAME, name);
        values.put(MediaStore.MediaColumns.MIME_TYPE, mime);
        // The row is inserted first, then the bytes are written through the returned Uri, so
        // reading that Uri gives them back.
        Uri uri = activity.getContentResolver().insert(collection, values);
        try (OutputStream out = activity.getContentResolver().openOutputStream(uri)) {
            out.write(bytes);
        }
        return uri;
    }

    @Test
    public void threeImagesMakeASquareVideoASecondEach() throws Exception {
        pickAndEncode();

        // the text file is left out; each image lasts a second on a 1280x1280 frame (the list names
        // the last image once more, which Debian's ffmpeg holds a second longer)
        assertEquals(3, activity.selectedImages.size());
        assertEquals(3, activity.binding.recyclerView.getAdapter().getItemCount());
        File video = new File(activity.videoUri.getPath());
        assertEquals(activity.videoUri.toString(), shadowOf(activity.binding.videoView).getVideoURIString());
        // The installed ffprobe binary runs on the encoded file and prints width,height on one
        // line and the duration on the next.
        Process probe = new ProcessBuilder("/usr/bin/ffprobe", "-v", "error", "-select_streams", "v:0",
                "-show_entries", "stream=width,height:format=duration", "-of", "csv=p=0", video.getPath())
                .redirectErrorStream(true).start();
        String[] lines = new String(probe.getInputStream().readAllBytes(), StandardCharsets.UTF_8).trim().split("\n");
        // ffprobe must exit with 0 before its output is trusted.
        assertEquals(0, probe.waitFor());
        assertEquals("1280,1280", lines[0].trim());
        assertEquals(3.96, Double.parseDouble(lines[1].trim()), 0.1);

        // the preview shows the length once the player is prepared
        ShadowVideoView player = shadowOf(activity.binding.videoView);
        // The duration is set on the shadow and the prepared listener is fired by hand; 3000 ms
        // shows as 00:03.
        player.setDuration(3000);
        player.getOnPreparedListener().onPrepared(new MediaPlayer());
        assertEquals("00:03", activity.binding.durationText.getText().toString());
    }

    @Test
    public void saveCopiesTheVideoAndSharesTheCopy() throws Exception {
        pickAndEncode();
        File video = new File(activity.videoUri.getPath());

        // OK on the prompt saves the video.
        activity.findViewById(R.id.btn_prompt_ok).performClick();
        Await.until(activity::isFinishing);

        File[] saved = ImageManager.getInstance(activity).getVideosDir()
                .listFiles((dir, name) -> name.matches("SlideShow_\\d{8}_\\d{6}\\.mp4"));
        assertEquals(1, saved.length);
        // The saved file is a byte-for-byte copy of the encoded video.
        assertTrue(Arrays.equals(Files.readAllBytes(video.toPath()), Files.readAllBytes(saved[0].toPath())));
        // The media row is found by a title equal to the saved file name, and its duration must be
        // 3000 ms.
        try (Cursor row = activity.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Video.Media.DURATION}, MediaStore.Video.Media.TITLE + "=?",
                new String[]{saved[0].getName()}, null)) {
            assertTrue(row.moveToFirst());
            assertEquals(3000, row.getInt(0));
        }
        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals(ShareScreen.class.getName(), share.getComponent().getClassName());
        Uri copy = FileProvider.getUriForFile(activity, "com.welritia.picturesque.fileprovider", saved[0]);
        // ShareScreen receives the FileProvider Uri of the copy, not of the encoded file.
        assertEquals(copy.toString(), share.getStringExtra("video_uri"));
    }

    @Test
    public void backAsksBeforeLeaving() {
        // Back does not finish at once; it shows exitPrompt, and only its OK button finishes the
        // activity.
        activity.onBackPressed();
        NativeAdDialog prompt = activity.exitPrompt;
        assertTrue(prompt.isShowing());
        prompt.okButton.performClick();
        assertTrue(activity.isFinishing());
    }
}
