/*
 * Checks that SupportedAudioFormats.loadSoundFile turns a WAV file and an MP3 file into per-frame
 * gains with their sample rate, frame size and byte offsets. It also checks that WaveformView,
 * given such a file, converts between pixels and time and draws the gains. writeWav builds a small
 * 16-bit mono WAV in the app cache, which the first and third tests both load. The MP3 test
 * assembles its frames byte by byte. Loading takes a path and a predicate, and answers null when
 * the predicate rejects the file.
 */
package app.dormetix.ui.soundfile;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.welritia.picturesque.dormetix.cutter.WaveformView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;

import testutil.AppTest;

public class SupportedAudioFormatsTest extends AppTest {

    /**
     * 16-bit mono at 44100 Hz: ten full frames of 1024 samples and a part frame, frame i
     * swinging between -peaks[i] and +peaks[i].
     */
    private File writeWav() throws Exception {
        // One peak per 1024-sample frame; index 10 is the part frame of 500 samples, so 11 entries
        // cover all 10740 samples.
        int[] peaks = {0, 32767, 12800, 0, 0, 0, 0, 0, 0, 0, 640};
        int samples = 10 * 1024 + 500;
        // 44 header bytes, then two bytes per sample, little-endian as WAV requires.
        ByteBuffer b = ByteBuffer.allocate(44 + samples * 2).order(ByteOrder.LITTLE_ENDIAN);
        // The header declares PCM, one channel, 44100 Hz, a byte rate of 88200 (44100 × 2) and
        // two-byte blocks of 16 bits; the RIFF size counts the 36 header bytes after it plus the
        // data.
        b.put("RIFF".getBytes()).putInt(36 + samples * 2).put("WAVEfmt ".getBytes()).putInt(16)
                .putShort((short) 1).putShort((short) 1).putInt(44100).putInt(88200)
                .putShort((short) 2).putShort((short) 16).put("data".getBytes()).putInt(samples * 2);
        for (int i = 0; i < samples; i++) {
            // Even samples get +peak and odd ones -peak, so each frame's largest magnitude is its
            // peak; sample 1500, for example, is even and in frame 1, so it holds 32767.
            b.putShort((short) (i % 2 == 0 ? peaks[i / 1024] : -peaks[i / 1024]));
        }
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "song.wav");
        Files.write(file.toPath(), b.array());
        return file;
    }

    @Test
    public void readsAWavAsFramesOfPeakGains() throws Exception {
        File file = writeWav();

        // The predicate accepts the file here; a rejecting one, as further down, makes the load
        // answer null.
        SupportedAudioFormats sound = SupportedAudioFormats.loadSoundFile(file.getPath(), f -> true);

        // 10 full frames plus the 500-sample remainder make 11.
        assertEquals(11, sound.numFrames);
        assertEquals(44100, sound.sampleRate);
        assertEquals(1024, sound.samplesPerFrame);
        // Gains follow the peaks: 32767 gives 255, 12800 gives 100, and 640 in the part frame
        // gives 5.
        assertArrayEquals(new int[]{0, 255, 100, 0, 0, 0, 0, 0, 0, 0, 5}, sound.frameGains);
        // For this WAV the offset lookup answers -1 rather than a byte position.
        assertEquals(-1, sound.frameToByteOffset(3));
        assertEquals(".wav", sound.getExtension());
        assertNull(SupportedAudioFormats.loadSoundFile(file.getPath(), f -> false));
        // song.ogg is never written, and this load of an .ogg path is expected to answer null too.
        assertNull(SupportedAudioFormats.loadSoundFile(new File(file.getParent(), "song.ogg").getPath(), f -> true));
    }

    @Test
    public void readsMp3FramesAfterTheId3Tag() throws Exception {
        // MPEG-1 layer III, 128 kbit/s, 44100 Hz, mono, no CRC: 417-byte frames.
        int[] gains = {10, 200, 90, 0, 255};
        // The first 30 bytes hold the ID3 tag: its ten-byte header declares 20 more bytes of tag
        // in its last size byte, so each frame is written from byte 30 on.
        byte[] data = new byte[30 + gains.length * 417];
        byte[] tag = {'I', 'D', '3', 3, 0, 0, 0, 0, 0, 20};
        System.arraycopy(tag, 0, data, 0, tag.length);
        for (int i = 0; i < gains.length; i++) {
            int pos = 30 + i * 417;
            data[pos] = (byte) 0xFF;
            data[pos + 1] = (byte) 0xFB;
            data[pos + 2] = (byte) 0x90;
            data[pos + 3] = (byte) 0xC0;
            // The global gain sits 39 bits into the mono side information.
            int bit = (pos + 4) * 8 + 39;
            for (int k = 0; k < 8; k++, bit++) {
                // Bits go most significant first: gain 200 (11001000) sets the first, second and
                // fifth of its eight bits.
                if ((gains[i] >> (7 - k) & 1) != 0) {
                    data[bit >> 3] |= (byte) (0x80 >> (bit & 7));
                }
            }
        }
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "song.mp3");
        Files.write(file.toPath(), data);

        SupportedAudioFormats sound = SupportedAudioFormats.loadSoundFile(file.getPath(), f -> true);

        assertEquals(5, sound.numFrames);
        assertEquals(44100, sound.sampleRate);
        assertEquals(1152, sound.samplesPerFrame);
        assertArrayEquals(gains, sound.frameGains);
        // Frame 0 is asserted to map to offset 0, the start of the file, while frame 2 maps to its
        // header at 30 + 2 × 417.
        assertEquals(0, sound.frameToByteOffset(0));
        assertEquals(30 + 2 * 417, sound.frameToByteOffset(2));
        // Frame 9 lies past the five frames written and answers the file length.
        assertEquals(data.length, sound.frameToByteOffset(9));
    }

    @Test
    public void waveformConvertsBothWaysAtTwoZoomLevelsAndDrawsTheGains() throws Exception {
        WaveformView view = new WaveformView(RuntimeEnvironment.getApplication(), null);
        view.setSoundFile(SupportedAudioFormats.loadSoundFile(writeWav().getPath(), f -> true));
        // Both zoom levels get a round trip at three times, 61.3 s being far past the file's
        // length of about a quarter second.
        for (int level : new int[]{0, 3}) {
            view.zoomLevel = level;
            for (double seconds : new double[]{0.5, 2, 61.3}) {
                int pixels = view.secondsToPixels(seconds);
                // The tolerance is one pixel's worth of seconds, since secondsToPixels answers
                // whole pixels.
                assertEquals(seconds, view.pixelsToSeconds(pixels), view.pixelsToSeconds(1));
                // Pixels to seconds and back must land on the same pixel exactly.
                assertEquals(pixels, view.secondsToPixels(view.pixelsToSeconds(pixels)));
                // Milliseconds must agree with seconds × 1000 within 1 ms.
                assertEquals(view.pixelsToSeconds(pixels) * 1000, view.pixelsToMillisecs(pixels), 1);
            }
        }

        // A one-element array lets the anonymous listener set the flag, since captured locals must
        // be effectively final.
        boolean[] drawn = {false};
        view.setListener(new WaveformView.WaveformListener() {
            public void waveformDraw() {
                drawn[0] = true;
            }

            public void waveformTouchStart(float x) {
            }

            public void waveformTouchMove(float x) {
            }

            public void waveformTouchEnd() {
            }

            public void waveformFling(float velocityX) {
            }
        });
        view.zoomLevel = 0;  // two pixels a frame
        view.selectionEnd = 100;
        view.measure(View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 200, 100);
        // The bitmap matches the 200 × 100 size the view was measured and laid out at.
        Bitmap shot = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(shot));

        // Drawing is expected to call waveformDraw on the listener.
        assertTrue(drawn[0]);
        // Alpha is masked off so only the RGB of the selected paint is compared; y 30 lies above
        // the middle at 50, which the loudest frame is expected to reach.
        assertEquals(view.selectedPaint.getColor() & 0xffffff, shot.getPixel(2, 30) & 0xffffff); // frame 1, loudest
        // A fully transparent pixel (0) shows nothing was painted there.
        assertEquals(0, shot.getPixel(7, 30)); // frame 3, silent
    }
}
