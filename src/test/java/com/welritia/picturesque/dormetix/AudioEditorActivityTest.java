/*
 * Robolectric tests of the audio editor, its song picker and the join mixer. They work on real WAV
 * files that ffmpeg makes and ffprobe measures, so both tools must be on the PATH.
 * ShadowMediaPlayer reports 5000 ms for every source, while waveforms and output lengths come from
 * the real files. Helpers open the editor as Dashboard does, answer the picker it starts at once
 * and open the mixer. Another helper finds the MediaStore row the editor inserted and checks the
 * share intent that points at it.
 */
package com.welritia.picturesque.dormetix;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.media.MediaPlayer;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;

import com.welritia.picturesque.R;
import com.welritia.picturesque.gif.ShareScreen;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.time.Duration;
import java.util.List;

import app.ads.holder.AdManager;
import app.dormetix.ui.AudioMixerFragment;
import app.dormetix.ui.SongItem;
import app.util.ImageManager;
import app.util.ScreenScaler;
import testutil.AppTest;
import testutil.Await;

public class AudioEditorActivityTest extends AppTest {
    private final ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();

    @Before
    public void setUp() {
        ImageManager.instance = null;
        AdManager.instance = null;
        // ScreenScaler is initialised with the application before any activity is built.
        ScreenScaler.getInstance().init(RuntimeEnvironment.getApplication());
        // The players only need a length: the waveform and the cuts come from the real files.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(5000, 0));
    }

    /** A 440 Hz sine of the given length, 16-bit mono WAV at 44.1 kHz, made by ffmpeg. */
    private static File tone(File out, int seconds) throws Exception {
        // ffmpeg does not create directories. -y overwrites an earlier file, -nostdin keeps it off
        // the test's input, inheritIO shows its errors in the test output, and a non-zero exit
        // fails the test.
        out.getParentFile().mkdirs();
        Process ffmpeg = new ProcessBuilder("ffmpeg", "-nostdin", "-y", "-loglevel", "error", "-f", "lavfi",
                "-i", "sine=frequency=440:duration=" + seconds, out.getPath()).inheritIO().start();
        assertEquals(0, ffmpeg.waitFor());
        return out;
    }

    private static double seconds(String path) throws Exception {
        Process ffprobe = new ProcessBuilder("ffprobe", "-v", "error", "-show_entries", "format=duration",
                "-of", "csv=p=0", path).start();
        // With csv=p=0 ffprobe prints only the duration, e.g. "2.000000", which parses to 2.0.
        return Double.parseDouble(new String(ffprobe.getInputStream().readAllBytes()).trim());
    }

    /** A song in the device's MediaStore, its file where MediaStore puts it. */
    private void addSong(String name, int seconds) throws Exception {
        ContentValues values = new ContentValues();
        values.put(MediaStore.Audio.Media.DISPLAY_NAME, name);
        values.put(MediaStore.Audio.Media.DURATION, seconds * 1000);
        // The row carries only a name and a duration in ms; the query then reads back the _data
        // path the MediaStore assigned, and the tone is written there.
        Uri row = resolver.insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, values);
        try (Cursor cursor = resolver.query(row, new String[]{"_data"}, null, null, null)) {
            cursor.moveToFirst();
            tone(new File(cursor.getString(0)), seconds);
        }
    }

    private static SongItem song(File file) {
        // The title is the file name without .wav, e.g. five.wav gives five, and the 5000 matches
        // what the shadow players report.
        return new SongItem(0, file.getName().replace(".wav", ""), "", 5000, Uri.fromFile(file), file.getPath(), "audio/wav");
    }

    /** The editor as Dashboard opens it, given the song the picker returns, loaded. */
    private static AudioEditorActivity openWith(File file) {
        AudioEditorActivity editor = Robolectric.buildActivity(AudioEditorActivity.class).setup().get();
        Intent pick = shadowOf(editor).getNextStartedActivityForResult().intent;
        shadowOf(editor).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("song", song(file)));
        // maxOffset turns positive once the song's waveform is loaded.
        Await.until(() -> editor.maxOffset > 0);
        return editor;
    }

    /** The mixer as the join tool opens it, the editor's song in its left slot. */
    private static AudioMixerFragment openMixer(AudioEditorActivity editor) {
        editor.editStubView.findViewById(R.id.btn_join).performClick();
        // Commits the join fragment now so it can be found by its tag.
        editor.getSupportFragmentManager().executePendingTransactions();
        return (AudioMixerFragment) editor.getSupportFragmentManager().findFragmentByTag("AudioMergeFragment");
    }

    /** Taps an empty slot's add button and returns the song from the picker. */
    private static void pick(AudioEditorActivity editor, View slot, File file) {
        slot.performClick();
        Intent pick = shadowOf(editor).getNextStartedActivityForResult().intent;
        // Each slot's add button must launch the song picker.
        assertEquals(AudioSelectionActivity.class.getName(), pick.getComponent().getClassName());
        shadowOf(editor).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("song", song(file)));
    }

    private static void type(EditText field, String text) {
        // Focus first, as a user typing into the field would.
        field.requestFocus();
        field.setText(text);
    }

    /** The row the editor added to MediaStore for its output, and that it shared. */
    private static String sharedOutput(AudioEditorActivity editor) {
        List<ShadowContentResolver.InsertStatement> rows = shadowOf(editor.getContentResolver()).getInsertStatements();
        // The last insert is the output row; the share URI must be an item under that row, and its
        // file must sit directly in the music directory.
        ShadowContentResolver.InsertStatement row = rows.get(rows.size() - 1);
        Intent share = shadowOf(editor).getNextStartedActivity();
        assertEquals(ShareScreen.class.getName(), share.getComponent().getClassName());
        assertTrue(share.getStringExtra("audio_uri").startsWith(row.getUri() + "/"));
        String path = row.getContentValues().getAsString(MediaStore.Audio.Media.DATA);
        assertEquals(ImageManager.getInstance(editor).getMusicDir(), new File(path).getParentFile());
        return path;
    }

    @Test
    public void picksASongLoadsItsWaveformAndTrimsTheSelectionToAnMp3() throws Exception {
        addSong("five.wav", 5);
        addSong("two.wav", 2);
        // Dashboard opens the editor with no extras; the editor opens the picker at once.
        AudioEditorActivity editor = Robolectric.buildActivity(AudioEditorActivity.class).setup().get();
        Intent pick = shadowOf(editor).getNextStartedActivityForResult().intent;
        // The picker is built from the intent the editor started, so its result can be passed
        // straight back to the editor.
        AudioSelectionActivity picker = Robolectric.buildActivity(AudioSelectionActivity.class, pick).setup().get();
        Await.until(() -> picker.recyclerView.getChildCount() > 0);
        assertEquals(1, picker.adapter.getItemCount()); // the 2 s song is left out
        picker.recyclerView.getChildAt(0).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        shadowOf(editor).receiveResult(pick, Activity.RESULT_OK, shadowOf(picker).getResultIntent());

        Await.until(() -> editor.maxOffset > 0);
        assertEquals("five", editor.binding.filenameText.getText().toString());
        // Frames hold 1024 samples: 5 s at 44.1 kHz is 220500 samples, 220500 / 1024 = 215 whole
        // frames, plus one partial frame, so 216.
        assertEquals(5 * 44100 / 1024 + 1, editor.binding.waveform.getSoundFile().numFrames);
        // The end marker starts at the last offset, so the whole song is selected at first.
        assertEquals(editor.maxOffset, editor.endMarker);

        // Robolectric's MediaStore refuses the row's _data that the editor writes: record it instead.
        ShadowContentResolver.registerProviderInternal("media", null);
        // Selects 1 s to 3 s, a 2 s span.
        type(editor.binding.startText, "1");
        type(editor.binding.endText, "3");
        // Play runs from the start marker; a frame of the waveform past the end marker stops it.
        editor.binding.playVideoButton.performClick();
        assertTrue(editor.mediaPlayer.isPlaying());
        // 2.1 s of main-thread time passes the 2 s span, yet playback keeps running, because only
        // drawing a waveform frame checks the end marker.
        for (int ms = 0; ms < 2100; ms += 50) {
            shadowOf(editor.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        assertTrue(editor.isPlaying);
        // One draw onto a 1x1 canvas is enough to stop the player.
        editor.binding.waveform.draw(new Canvas(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888)));
        assertFalse(editor.mediaPlayer.isPlaying());
        // The trim tool shows the duration fields, and OK writes the selection as an mp3 before
        // finishing.
        editor.editStubView.findViewById(R.id.btn_audioTrim).performClick();
        assertEquals(View.VISIBLE, editor.binding.durationSelectionLayout.getVisibility());
        editor.okButton.performClick();
        Await.until(editor::isFinishing);

        String mp3 = sharedOutput(editor);
        assertTrue(mp3.endsWith(".mp3"));
        assertEquals(2.0, seconds(mp3), 0.1);
    }

    @Test
    public void joinsTwoSongsWithACrossFade() throws Exception {
        File cache = RuntimeEnvironment.getApplication().getCacheDir();
        File first = tone(new File(cache, "first.wav"), 5);
        File second = tone(new File(cache, "second.wav"), 4);
        // The shadow media provider is replaced so the editor's insert is recorded instead of
        // refused.
        ShadowContentResolver.registerProviderInternal("media", null);
        AudioEditorActivity editor = openWith(first);

        AudioMixerFragment mixer = openMixer(editor);
        // The editor's song already fills the left slot, so one pick into the right slot gives two
        // songs and shows the cross-fade controls.
        pick(editor, mixer.binding.addVideoLayout2, second);
        assertEquals(2, mixer.songs.size());
        assertEquals(View.VISIBLE, mixer.binding.crossFadeGroup.getVisibility());

        editor.okButton.performClick();
        Await.until(editor::isFinishing);

        String mp3 = sharedOutput(editor);
        assertTrue(new File(mp3).getName().startsWith("joined_"));
        // The joined file is named with a joined_ prefix.
        assertEquals(5 + 4 - 1, seconds(mp3), 0.15); // the two overlap by the 1 s cross-fade
    }

    @Test
    public void deletingBothSongsEmptiesTheMixerAndLeavingItReleasesThePlayers() throws Exception {
        File cache = RuntimeEnvironment.getApplication().getCacheDir();
        AudioEditorActivity editor = openWith(tone(new File(cache, "first.wav"), 5));
        AudioMixerFragment mixer = openMixer(editor);
        pick(editor, mixer.binding.addVideoLayout2, new File(cache, "second.wav"));

        // Deleting both slots leaves no songs; refilling both and popping the fragment must leave
        // both players in END, i.e. released.
        mixer.binding.deleteImage1.performClick();
        mixer.binding.deleteImage2.performClick();
        assertTrue(mixer.songs.isEmpty());

        pick(editor, mixer.binding.addVideoLayout1, new File(cache, "third.wav"));
        pick(editor, mixer.binding.addVideoLayout2, new File(cache, "fourth.wav"));
        MediaPlayer left = mixer.leftPlayer;
        MediaPlayer right = mixer.rightPlayer;
        editor.getSupportFragmentManager().popBackStackImmediate();
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(left).getState());
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(right).getState());
    }

    @Test
    public void aSongThatCannotBeReadLeavesItsSlotEmpty() throws Exception {
        File cache = RuntimeEnvironment.getApplication().getCacheDir();
        AudioEditorActivity editor = openWith(tone(new File(cache, "first.wav"), 5));
        AudioMixerFragment mixer = openMixer(editor);
        File broken = new File(cache, "broken.wav");
        // Setting this data source on any shadow player will throw, so the pick fails as an
        // unreadable file would.
        ShadowMediaPlayer.addException(DataSource.toDataSource(editor, Uri.fromFile(broken)), new IOException("unreadable"));

        pick(editor, mixer.binding.addVideoLayout2, broken);
        // The failed pick keeps the add button visible, leaves only the editor's song and shows a
        // toast.
        assertEquals(View.VISIBLE, mixer.binding.addVideoLayout2.getVisibility());
        assertEquals(1, mixer.songs.size());
        assertEquals("Couldn't read the file.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void savesACopyOfTheSongAndSharesIt() throws Exception {
        File song = tone(new File(RuntimeEnvironment.getApplication().getCacheDir(), "song.wav"), 5);
        AudioEditorActivity editor = openWith(song);

        // Saving copies the song byte for byte into the music directory. The copy is named after
        // the original plus 8 digits, an underscore and 6 digits, keeping .wav, and the share URI
        // ends with that name.
        editor.binding.saveButton.performClick();
        Await.until(editor::isFinishing);

        Intent share = shadowOf(editor).getNextStartedActivity();
        assertEquals(ShareScreen.class.getName(), share.getComponent().getClassName());
        File[] saved = ImageManager.getInstance(editor).getMusicDir().listFiles();
        assertEquals(1, saved.length);
        assertTrue(saved[0].getName().matches("song\\d{8}_\\d{6}\\.wav"));
        assertArrayEquals(Files.readAllBytes(song.toPath()), Files.readAllBytes(saved[0].toPath()));
        assertTrue(share.getStringExtra("audio_uri").endsWith(saved[0].getName()));
    }
}
