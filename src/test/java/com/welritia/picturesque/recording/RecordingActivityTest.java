/*
 * Drives RecordingActivity with a fake microphone. The shadow AudioRecord source hands out PCM
 * blocks from a queue while two counters track bytes delivered and read calls, and hear() uses
 * these to tell when the recorder has taken a block. The first test records, pauses, resumes and
 * stops, then checks the WAV header and samples, the media row and the ShareScreen launch. The
 * second discards a take and expects the file gone, no media row and no activity started.
 */
package com.welritia.picturesque.recording;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.view.View;

import com.welritia.picturesque.R;
import com.welritia.picturesque.gif.ShareScreen;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicLong;

import app.ads.holder.AdManager;
import app.util.ImageManager;
import app.util.ScreenScaler;
import testutil.AppTest;
import testutil.Await;

public class RecordingActivityTest extends AppTest {
    /** What the microphone hears: blocks of PCM handed out as AudioRecord reads them. */
    private final LinkedBlockingQueue<byte[]> mic = new LinkedBlockingQueue<>();
    /**
     * Bytes handed to the recorder so far; atomic because the recorder thread adds to it while the
     * test thread polls.
     */
    private final AtomicLong heard = new AtomicLong();
    /**
     * Every read call is counted, including calls that return no data, which is what lets hear()
     * see the recorder come back.
     */
    private final AtomicLong reads = new AtomicLong();
    /**
     * Built at the end of setUp, after the microphone source is installed.
     */
    private RecordingActivity activity;

    @Before
    public void setUp() {
        ImageManager.instance = null;
        AdManager.instance = null;
        ScreenScaler.getInstance().init(RuntimeEnvironment.getApplication());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        // Robolectric's fake MediaStore refuses a row's _data, which the app's API 30 MediaStore
        // takes: without it the resolver records the row and answers with a row Uri.
        ShadowContentResolver.registerProviderInternal("media", null);
        // Installed before the activity is built, so every AudioRecord the activity creates reads
        // from the queue.
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            // The block being handed out and the offset into it; only the recorder's reading
            // thread touches these.
            byte[] block;
            int position;

            @Override
            public int readInByteArray(byte[] data, int offset, int size, boolean blocking) {
                reads.incrementAndGet();
                try {
                    // A new block is taken only when none has been started or the current one is
                    // used up.
                    if (block == null || position == block.length) {
                        // The short 5 ms poll returns 0 bytes when the queue is empty, so the
                        // recorder keeps calling and reads keeps rising between blocks.
                        block = mic.poll(5, TimeUnit.MILLISECONDS);
                        position = 0;
                        if (block == null) {
                            return 0;
                        }
                    }
                } catch (InterruptedException e) {
                    // An interrupt is answered like silence, with no bytes.
                    return 0;
                }
                // A block longer than the requested size spans several reads; with a size of 4096,
                // an 88200-byte block gives 21 full reads and then 2184 bytes.
                int n = Math.min(size, block.length - position);
                System.arraycopy(block, position, data, offset, n);
                position += n;
                heard.addAndGet(n);
                return n;
            }
        });
        activity = Robolectric.buildActivity(RecordingActivity.class).setup().get();
    }

    /** A 440 Hz sine at half scale, 16-bit little-endian mono at 44.1 kHz, starting at sample 'from'. */
    private static byte[] tone(int from, int samples) {
        // Two bytes per 16-bit sample.
        ByteBuffer pcm = ByteBuffer.allocate(samples * 2).order(ByteOrder.LITTLE_ENDIAN);
        for (int i = from; i < from + samples; i++) {
            // 16000 is about half of the 32767 maximum; the phase comes from the absolute index i,
            // so tone(44100, 22050) continues exactly where tone(0, 44100) stopped.
            pcm.putShort((short) (16000 * Math.sin(2 * Math.PI * 440 * i / 44100)));
        }
        return pcm.array();
    }

    /** Feeds the microphone and waits until the recorder has read it all and is reading again. */
    private void hear(byte[] pcm) {
        long before = heard.get();
        mic.add(pcm);
        // The first wait ensures every byte of the block has been delivered.
        Await.until(() -> heard.get() == before + pcm.length);
        long read = reads.get();
        // The second wait ensures a read call came after it, so the recorder has dealt with the
        // whole block before the test acts again.
        Await.until(() -> reads.get() > read);
    }

    private String elapsed() {
        return activity.binding.txtCurrentTime.getText().toString();
    }

    @Test
    public void recordPauseResumeStopSavesTheTakeAsWavAndSharesIt() throws Exception {
        // The first tap starts recording, and outputFile is set by then.
        activity.binding.btnRecord.performClick();
        File wav = activity.outputFile;
        byte[] first = tone(0, 44100);
        hear(first);
        // 44100 samples at 44.1 kHz is one second, shown as 00:01.
        Await.until(() -> "00:01".equals(elapsed()));
        assertEquals(View.VISIBLE, activity.binding.viewstubPrompt.getVisibility());

        // The second tap pauses; the half second heard next, 22050 samples, must not reach the
        // file.
        activity.binding.btnRecord.performClick();
        assertTrue(activity.paused);
        hear(tone(44100, 22050));
        // The third tap resumes; the next tone starts at 66150 = 44100 + 22050, keeping the sine
        // continuous.
        activity.binding.btnRecord.performClick();
        byte[] second = tone(66150, 44100);
        hear(second);
        // Only recorded time counts: 1 s + 1 s gives 00:02, and the paused half second is left
        // out.
        Await.until(() -> "00:02".equals(elapsed()));

        // OK on the prompt stops the take and saves it.
        activity.binding.viewstubPrompt.findViewById(R.id.btn_prompt_ok).performClick();
        Await.until(() -> activity.isFinishing());

        byte[] file = Files.readAllBytes(wav.toPath());
        ByteBuffer header = ByteBuffer.wrap(file).order(ByteOrder.LITTLE_ENDIAN);
        // Two one-second blocks of 88200 bytes give 176400 bytes of data.
        int dataLength = first.length + second.length;
        assertEquals("RIFF", new String(file, 0, 4));
        // The RIFF size is the file length minus 8: the 36 bytes of header that follow it, plus
        // the data.
        assertEquals(36 + dataLength, header.getInt(4));
        assertEquals("WAVEfmt ", new String(file, 8, 8));
        // The fmt chunk is 16 bytes: format 1 (PCM), 1 channel, 44100 Hz.
        assertEquals(16, header.getInt(16));
        assertEquals(1, header.getShort(20));
        assertEquals(1, header.getShort(22));
        assertEquals(44100, header.getInt(24));
        // Byte rate 44100 × 1 channel × 2 bytes = 88200; block align 2 bytes; 16 bits per sample.
        assertEquals(88200, header.getInt(28));
        assertEquals(2, header.getShort(32));
        assertEquals(16, header.getShort(34));
        assertEquals("data", new String(file, 36, 4));
        assertEquals(dataLength, header.getInt(40));
        // A 44-byte header followed by the data, with nothing after it.
        assertEquals(44 + dataLength, file.length);
        assertArrayEquals(first, Arrays.copyOfRange(file, 44, 44 + first.length));
        // The second block follows the first directly, confirming the paused audio was dropped.
        assertArrayEquals(second, Arrays.copyOfRange(file, 44 + first.length, file.length));

        // The first insert is the audio row, recorded because the media provider was unregistered
        // in setUp.
        ShadowContentResolver.InsertStatement row = shadowOf(activity.getContentResolver()).getInsertStatements().get(0);
        ContentValues values = row.getContentValues();
        assertEquals(wav.getPath(), values.getAsString("_data"));
        assertEquals("audio/wav", values.getAsString("mime_type"));
        // 2000 ms, matching the two recorded seconds.
        assertEquals(2000L, (long) values.getAsLong("duration"));
        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals(ShareScreen.class.getName(), share.getComponent().getClassName());
        // The shared Uri is the inserted row's Uri with an id segment appended.
        assertTrue(share.getStringExtra("audio_uri").startsWith(row.getUri() + "/"));
    }

    @Test
    public void discardingATakeDeletesItsFile() {
        activity.binding.btnRecord.performClick();
        File wav = activity.outputFile;
        hear(tone(0, 44100));
        Await.until(() -> "00:01".equals(elapsed()));
        // Some bytes have reached the file before the discard.
        assertTrue(wav.length() > 0);

        // Cancel on the prompt opens a confirmation dialog, and its OK button discards the take.
        activity.binding.viewstubPrompt.findViewById(R.id.btn_prompt_cancel).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.button_ok).performClick();

        assertFalse(wav.exists());
        assertFalse(activity.recording);
        assertEquals(View.VISIBLE, activity.binding.tvStartRecording.getVisibility());
        // A discarded take leaves no media row and starts no activity.
        assertTrue(shadowOf(activity.getContentResolver()).getInsertStatements().isEmpty());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
