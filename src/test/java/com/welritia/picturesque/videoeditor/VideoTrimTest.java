/*
 * Drives the VideoTrim activity under Robolectric through trim, join, add-music and filter edits
 * on real clips that ffmpeg writes to external storage, then checks each output file with ffprobe
 * or ffmpeg. Every test calls open() first, which builds the activity and then runs prepare().
 * prepare() plays the player's part: it sets the VideoView shadow's duration from ffprobe and
 * fires the prepared listener the activity registered. Each edit then goes through editOf(), which
 * waits for videoPath to change and prepares the new file before the test goes on. MediaRows takes
 * the place of the media store so that rows inserted on save can be read back.
 */
package com.welritia.picturesque.videoeditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Environment;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.core.content.FileProvider;

import com.daasuu.mp4compose.filter.GlToneCurveFilter;
import com.esafirm.imagepicker.model.Image;
import com.quadetra.view.RangeSeekBarView;
import com.welritia.picturesque.R;
import com.welritia.picturesque.gif.ShareScreen;

import app.effects.EffectsAdapter;
import app.effects.VideoFilters;
import app.scan.VideoTrimFragment;
import app.trimmer.view.Thumb;
import app.util.ImageManager;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import testutil.AppTest;
import testutil.Await;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class VideoTrimTest extends AppTest {
    /**
     * Set by open(); every helper below reads it, so open() must run first in each test.
     */
    private VideoTrim activity;

    /** The media store as the app's target SDK (30) has it: a row may name its file (_data). */
    public static class MediaRows extends ContentProvider {
        /**
         * Static because Robolectric creates the provider instance itself; setUp clears it so rows
         * from one test never reach the next.
         */
        static final List<ContentValues> rows = new ArrayList<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            rows.add(values);
            // Ids start at 1 and follow the list size, so the third insert gets id 3 and is
            // rows.get(2).
            return ContentUris.withAppendedId(uri, rows.size());
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            return null;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Before
    public void setUp() {
        // Cleared so getInstance builds a new ImageManager against this test's application and
        // folders.
        ImageManager.instance = null;
        MediaRows.rows.clear();
        // Registers MediaRows under the media store authority, so the app's media store inserts
        // land in rows.
        Robolectric.setupContentProvider(MediaRows.class, MediaStore.AUTHORITY);
        // Granted up front so the app's external storage permission checks pass.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    /**
     * Stderr is merged into stdout, so the assertion message carries the tool's diagnostics. All
     * output is read before waitFor(), so a child that fills the pipe cannot block. A non-zero
     * exit fails the test.
     */
    static String run(String... command) throws Exception {
        Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
        String out = new String(process.getInputStream().readAllBytes());
        assertEquals(out, 0, process.waitFor());
        return out;
    }

    /** A test-pattern video (the same on every run) with a key frame every second and a silent audio track. */
    static File video(String name, int seconds, String size) throws Exception {
        File file = new File(Environment.getExternalStorageDirectory(), name);
        // At 15 fps with -g 15 there is one key frame every 15 frames, which is one per second,
        // and -bf 0 rules out B-frames. With seconds 6 the clip has 90 frames and 6 key frames.
        // -shortest ends the file at the shorter of the picture and silent-audio inputs.
        run("ffmpeg", "-v", "error", "-y", "-f", "lavfi", "-i", "testsrc2=d=" + seconds + ":s=" + size + ":r=15",
                "-f", "lavfi", "-i", "anullsrc=d=" + seconds, "-g", "15", "-bf", "0", "-shortest", file.getPath());
        return file;
    }

    static double duration(File file) throws Exception {
        // csv=p=0 prints the bare number, for example "6.000000\n", which is trimmed and parsed as
        // seconds.
        return Double.parseDouble(run("ffprobe", "-v", "error", "-show_entries", "format=duration", "-of", "csv=p=0", file.getPath()).trim());
    }

    /** A figure an ffmpeg filter reports, e.g. mean_volume or the mean luma of the last frame. */
    static double measure(File file, String option, String filter, String key) throws Exception {
        String out = run("ffmpeg", "-i", file.getPath(), option, filter, "-f", "null", "-");
        // Takes the text after the last occurrence of key and keeps its first whitespace-separated
        // token. For example, "mean_volume: -21.0 dB" gives -21.0.
        return Double.parseDouble(out.substring(out.lastIndexOf(key) + key.length()).trim().split("\\s")[0]);
    }

    /** The mean luma over every frame, so a frame more or less at the end does not sway it. */
    static double meanLuma(File file, String filter, String key) throws Exception {
        // There is no "-v error" here, so the per-frame metadata that the filter prints reaches
        // the merged output.
        String out = run("ffmpeg", "-i", file.getPath(), "-vf", filter, "-f", "null", "-");
        double sum = 0;
        int frames = 0;
        // Each search starts one character past the previous hit, so every frame's line is counted
        // once.
        for (int i = out.indexOf(key); i >= 0; i = out.indexOf(key, i + 1)) {
            sum += Double.parseDouble(out.substring(i + key.length()).trim().split("\\s")[0]);
            frames++;
        }
        // With no hit, this is 0.0/0 and gives NaN.
        return sum / frames;
    }

    void open(File file) {
        // The picked video is passed as an Image that carries the file's name and path.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoTrim.class)
                .putExtra("EXTRA_VIDEO_DATA", new Image(7L, file.getName(), file.getPath()))
                .putExtra("ParentClass", "DashBoard");
        // setup() takes the activity through create, start, resume and visible before the player
        // is prepared.
        activity = Robolectric.buildActivity(VideoTrim.class, intent).setup().get();
        prepare();
    }

    /** The player has the current file and prepares it (the VideoView shadow plays nothing itself). */
    void prepare() {
        // Reads the activity's current videoPath, so after an edit this checks the new file.
        VideoView view = activity.timeLine.videoView;
        File file = new File(activity.videoPath);
        // The VideoView must have been given the FileProvider content URI of that file.
        assertEquals(FileProvider.getUriForFile(activity, "com.welritia.picturesque.fileprovider", file).toString(),
                shadowOf(view).getVideoURIString());
        try {
            // Converts ffprobe seconds to milliseconds: 6.0 gives 6000, and the cast drops any
            // fraction.
            shadowOf(view).setDuration((int) (duration(file) * 1000));
        } catch (Exception e) {
            // Wrapped because prepare() is called from helpers that declare no checked exceptions.
            throw new AssertionError(e);
        }
        shadowOf(view).getOnPreparedListener().onPrepared(new MediaPlayer());
    }

    void tool(int id) {
        activity.editPanel.findViewById(id).performClick();
    }

    void ok() {
        activity.okButton.performClick();
    }

    /** Drags a range handle to a share of the video. */
    void drag(int index, float share) {
        RangeSeekBarView bar = activity.timeLine.rangeSeekBar;
        // A bar that has not been laid out has pixelRange 0, which would send every drag to
        // position 0.
        Await.until(() -> bar.pixelRange > 0);
        Thumb thumb = bar.thumbs.get(index);
        // The touch starts on the thumb's centre. The target is the share of the track plus half a
        // thumb. With pixelRange 600, width 20 and share 1/6, the target is 100 + 10 = 110.
        float from = thumb.pos + thumb.width / 2f;
        float to = share * bar.pixelRange + thumb.width / 2f;
        long t = SystemClock.uptimeMillis();
        // One timestamp serves all three events; y = 5 stays inside the bar, and the final 0 is
        // the meta state.
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, from, 5, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, to, 5, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, to, 5, 0));
    }

    String dialogMessage() {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.message)).getText().toString();
    }

    /**
     * Waits until videoPath differs from the path at call time, then prepares the new file. It
     * returns that path once the progress dialog has closed.
     */
    String editOf(File source) {
        String first = activity.videoPath;
        Await.until(() -> !activity.videoPath.equals(first));
        prepare();
        assertTrue(!activity.progressDialog.isShowing());
        return activity.videoPath;
    }

    @Test
    public void trimsTheRangeAndSavesACopy() throws Exception {
        File source = video("six.mp4", 6, "160x120");
        open(source);
        // Saving before any edit only shows a dialog.
        activity.saveButton.performClick();
        assertEquals("No changes made to the video", dialogMessage());

        tool(R.id.btn_videoTrim);
        // On a 6 s clip, 1/6 and 4/6 map to 1000 ms and 4000 ms, checked within 1 ms.
        drag(0, 1 / 6f);
        drag(1, 4 / 6f);
        assertEquals(1000, activity.timeLine.startPosition, 1);
        assertEquals(4000, activity.timeLine.endPosition, 1);
        ok();
        // 3 s is under the 3.5 s the trim needs
        assertEquals("Minimum video length should be 3 sec to trim", dialogMessage());
        // The rejected trim left the source file in place.
        assertEquals(source.getPath(), activity.videoPath);

        // The range becomes 1 s to 5 s, which is 4 s long, so the trim proceeds and its output
        // lasts 4 s.
        drag(1, 5 / 6f);
        ok();
        File trimmed = new File(editOf(source));
        assertEquals(4.0, duration(trimmed), 0.1);
        // prepare() fed the new file's duration to the timeline, so it now reads about 4000 ms.
        assertEquals(4000, activity.timeLine.duration, 100);

        activity.saveButton.performClick();
        Await.until(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals(ShareScreen.class.getName(), share.getComponent().getClassName());
        // Only names of the form VID_ plus 8 digits, an underscore and 6 digits count, and exactly
        // one must exist.
        File[] saved = ImageManager.getInstance(activity).getVideosDir().listFiles((d, n) -> n.matches("VID_\\d{8}_\\d{6}\\.mp4"));
        assertEquals(1, saved.length);
        // The saved file has the same length as the trimmed file.
        assertEquals(trimmed.length(), saved[0].length());
        assertEquals(FileProvider.getUriForFile(activity, "com.welritia.picturesque.fileprovider", saved[0]).toString(),
                share.getStringExtra("video_uri"));
        // The last media row inserted names the saved file in its _data column.
        assertEquals(saved[0].getPath(), MediaRows.rows.get(MediaRows.rows.size() - 1).getAsString(MediaStore.MediaColumns.DATA));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void joinsASecondVideoOfAnotherShape() throws Exception {
        // 854x480 scales to 1280x720 with a sample aspect ratio that is not 1:1
        File first = video("wide.mp4", 2, "854x480");
        // The joined file should last about 2 s + 3 s = 5 s, within 0.2 s.
        File second = video("four_three.mp4", 3, "320x240");
        open(first);
        tool(R.id.btn_join);
        // The fragment is added asynchronously, so the test waits for its tag before looking it
        // up.
        Await.until(() -> activity.getSupportFragmentManager().findFragmentByTag(VideoTrimFragment.TAG) != null);
        VideoTrimFragment fragment = (VideoTrimFragment) activity.getSupportFragmentManager().findFragmentByTag(VideoTrimFragment.TAG);
        fragment.binding.addVideoLayout2.performClick();
        Intent picker = shadowOf(activity).getNextStartedActivityForResult().intent;
        // Answers the picker with a file Uri for the second clip; after this one pick, the list
        // holds two entries.
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(second)));
        assertEquals(2, fragment.selectedVideos.size());

        ok();
        File joined = new File(editOf(first));
        assertTrue(joined.getName().startsWith("joined_"));
        assertEquals(5.0, duration(joined), 0.2);
        // Completing the join removes the fragment.
        assertNull(activity.getSupportFragmentManager().findFragmentByTag(VideoTrimFragment.TAG));

        // back with no tool open asks to exit, with the native ad
        activity.onBackPressed();
        assertTrue(activity.nativeAdDialog.isShowing());
        activity.nativeAdDialog.okButton.performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void loopsThePickedMusicUnderTheVideo() throws Exception {
        File source = video("six.mp4", 6, "160x120");
        File music = new File(Environment.getExternalStorageDirectory(), "tune.m4a");
        // A 660 Hz sine lasting 2.5 s.
        run("ffmpeg", "-v", "error", "-y", "-f", "lavfi", "-i", "sine=f=660:d=2.5", music.getPath());
        // The metadata retriever shadow reads no files, so the tune's 2500 ms duration is
        // registered for its path.
        ShadowMediaMetadataRetriever.addMetadata(DataSource.toDataSource(music.getPath()),
                MediaMetadataRetriever.METADATA_KEY_DURATION, "2500");
        open(source);

        tool(R.id.btn_addMusic);
        Intent picker = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals("audio/*", picker.getType());
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(music)));

        // No OK is clicked here; picking the tune is enough for videoPath to change.
        File mixed = new File(editOf(source));
        assertEquals(6.0, duration(mixed), 0.2);
        // the silent track gave way to the tune (three times 2.5 s, cut at the video's end)
        assertTrue(measure(source, "-af", "volumedetect", "mean_volume:") < -80);
        // The source is silent (below -80 dB), while the mix measures about -21 dB within 3 dB.
        assertEquals(-21, measure(mixed, "-af", "volumedetect", "mean_volume:"), 3);
    }

    @Test
    public void appliesThePickedFilter() throws Exception {
        File source = video("six.mp4", 6, "160x120");
        // Every player reports 6000 ms with no preparation delay.
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(6000, 0));
        open(source);
        // GPUImage finds no OpenGL ES here, so the thumbnail task ends without thumbnails; its
        // result step is followed with the plain sample for every filter
        Await.until(() -> activity.filterList.getAdapter() == null && activity.filterItems.isEmpty());
        Bitmap sample = BitmapFactory.decodeResource(activity.getResources(), R.drawable.sample);
        // One copy of the sample per filter type gives onPostExecute a full set of thumbnails to
        // list.
        activity.new FilterThumbnailTask().onPostExecute(new ArrayList<>(Collections.nCopies(activity.filterTypes.size(), sample)));

        tool(R.id.btn_filter);
        // The filter tool previews through an ExoPlayer.
        assertTrue(activity.timeLine.exoPlayer != null);
        // Item 2 must be bound before its thumbnail can be clicked; the click selects filter index
        // 2 and puts a tone-curve filter on the player view.
        Await.until(() -> activity.filterList.findViewHolderForAdapterPosition(2) != null);
        ((EffectsAdapter.EffectViewHolder) activity.filterList.findViewHolderForAdapterPosition(2)).thumbnail.performClick();
        assertEquals(2, activity.filterIndex);
        assertTrue(activity.timeLine.playerView.glFilter instanceof GlToneCurveFilter);
        ok();

        File filtered = new File(editOf(source));
        assertEquals(6.0, duration(filtered), 0.2);
        // afterglow's curves lift the mid tones, as ffmpeg's own curves filter does with that .acv
        String yavg = "lavfi.signalstats.YAVG=";
        // metadata=print takes the key without its trailing '=', that is, lavfi.signalstats.YAVG.
        String stats = "signalstats,metadata=print:key=" + yavg.substring(0, yavg.length() - 1);
        // The curves filter reads the .acv asset of filter 2 and runs ahead of the stats, giving a
        // reference that ffmpeg computes itself.
        String curve = "curves=psfile=src/main/assets/" + VideoFilters.getLutAssets().get(2) + ",";
        double after = meanLuma(filtered, stats, yavg), before = meanLuma(source, stats, yavg);
        assertEquals(meanLuma(source, curve + stats, yavg), after, 0.5);
        // The message shows both means if the lift is under 3.
        assertTrue(after + " " + before, after > before + 3);
        // Applying the filter released the preview ExoPlayer.
        assertTrue(activity.timeLine.exoPlayer == null);
    }
}
