/*
 * A recording runs from startRecording to stopRecording, with pauseRecording and resumeRecording
 * in between. isRecording and isPaused are the flags that the caller's thread and the writer
 * thread share, hence volatile. stopRecording lowers isRecording and joins the writer before
 * releasing the AudioRecord and patching the header, so the header's sizes are taken from a closed
 * file.
 */
package app.recorder;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Looper;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Records the microphone into a WAV file. A writer thread copies the PCM that AudioRecord reads
 * after a 44-byte gap, dropping what is read while paused; stopRecording ends it and fills the gap
 * with the RIFF header. State changes are reported on the caller's thread, the amplitude of each
 * written block and the seconds written so far on the main thread.
 */
public final class WaveRecorder {
    public final String filePath;
    /**
     * Read by startRecording and again by byteRate and writeWavHeader, so it must not change
     * between start and stop, or the header disagrees with the data.
     */
    public WaveConfig waveConfig = new WaveConfig();
    public Function1<Integer, Unit> onAmplitudeListener;
    public Function1<RecordState, Unit> onStateChangeListener;
    public Function1<Long, Unit> onTimeElapsed;
    public int audioSessionId;
    public volatile boolean isRecording;
    public volatile boolean isPaused;
    public AudioRecord audioRecorder;
    private Thread writer;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public WaveRecorder(String filePath) {
        this.filePath = filePath;
    }

    public boolean isAudioRecorderInitialized() {
        return audioRecorder != null && audioRecorder.getState() == AudioRecord.STATE_INITIALIZED;
    }

    public void startRecording() {
        int bufferSize = AudioRecord.getMinBufferSize(waveConfig.sampleRate, waveConfig.channels, waveConfig.audioEncoding);
        audioRecorder = new AudioRecord(MediaRecorder.AudioSource.MIC, waveConfig.sampleRate, waveConfig.channels,
                waveConfig.audioEncoding, bufferSize);
        // The session id is set before the RECORDING callback fires, so its listener can read it.
        audioSessionId = audioRecorder.getAudioSessionId();
        // isPaused is cleared so that a recorder stopped while paused does not drop the new audio.
        // isRecording is set before the writer starts, or the writer's loop would end at once.
        isPaused = false;
        isRecording = true;
        audioRecorder.startRecording();
        notifyState(RecordState.RECORDING);
        writer = new Thread(() -> writeAudioData(bufferSize), "WaveRecorder");
        writer.start();
    }

    public void pauseRecording() {
        isPaused = true;
        notifyState(RecordState.PAUSE);
    }

    public void resumeRecording() {
        isPaused = false;
        notifyState(RecordState.RECORDING);
    }

    public void stopRecording() {
        if (!isRecording) {
            return;
        }
        isRecording = false;
        try {
            // Waiting for the writer makes sure its file is closed and its last read is finished
            // before the recorder is released and the header rewritten.
            writer.join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        audioRecorder.stop();
        audioRecorder.release();
        try {
            writeWavHeader();
        } catch (IOException e) {
            e.printStackTrace();
        }
        notifyState(RecordState.STOP);
    }

    private void notifyState(RecordState state) {
        // The field is read once, so the null check and the call see the same listener.
        Function1<RecordState, Unit> listener = onStateChangeListener;
        if (listener != null) {
            listener.invoke(state);
        }
    }

    private void writeAudioData(int bufferSize) {
        byte[] data = new byte[bufferSize];
        long written = 0;
        try (FileOutputStream out = new FileOutputStream(filePath)) {
            // Forty-four zero bytes hold the header's place until writeWavHeader fills them.
            out.write(new byte[44]);
            while (isRecording) {
                int read = audioRecorder.read(data, 0, data.length);
                // While paused, the recorder is still drained, but the block is neither written
                // nor counted.
                if (read <= 0 || isPaused) {
                    continue;
                }
                out.write(data, 0, read);
                written += read;
                int amplitude = 0;
                for (int i = 0; i + 1 < read; i += 2) {
                    // Samples are little-endian 16-bit values. For bytes 0x00 0x80 the short is
                    // -32768, and once widened to int its absolute value is 32768.
                    amplitude = Math.max(amplitude, Math.abs((short) ((data[i] & 0xff) | (data[i + 1] << 8))));
                }
                // Final copies let the posted task carry this block's values.
                int blockAmplitude = amplitude;
                // Whole seconds: at 44100 Hz, mono, 16 bits, the byte rate is 88200, so 176400
                // bytes give 2.
                long seconds = written / byteRate();
                mainHandler.post(() -> {
                    if (onAmplitudeListener != null) {
                        onAmplitudeListener.invoke(blockAmplitude);
                    }
                    if (onTimeElapsed != null) {
                        onTimeElapsed.invoke(seconds);
                    }
                });
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private int channelCount() {
        // Any channel mask but stereo counts as one channel, and any encoding but 8-bit counts as
        // 16 bits.
        return waveConfig.channels == AudioFormat.CHANNEL_IN_STEREO ? 2 : 1;
    }

    private int bitsPerSample() {
        return waveConfig.audioEncoding == AudioFormat.ENCODING_PCM_8BIT ? 8 : 16;
    }

    private int byteRate() {
        return waveConfig.sampleRate * channelCount() * bitsPerSample() / 8;
    }

    /** The canonical 44-byte PCM header, its sizes taken from the data behind it. */
    private void writeWavHeader() throws IOException {
        try (RandomAccessFile file = new RandomAccessFile(filePath, "rw")) {
            // The data size is everything after the placeholder. Ten seconds at 88200 bytes per
            // second give 882000, and the RIFF size 36 + 882000 is the file size less 8.
            int dataLength = (int) (file.length() - 44);
            ByteBuffer header = ByteBuffer.allocate(44).order(ByteOrder.LITTLE_ENDIAN);
            header.put("RIFF".getBytes()).putInt(36 + dataLength).put("WAVE".getBytes());
            header.put("fmt ".getBytes()).putInt(16).putShort((short) 1).putShort((short) channelCount());
            header.putInt(waveConfig.sampleRate).putInt(byteRate());
            // Block align is the bytes per sample frame, for example 2 for mono 16-bit.
            header.putShort((short) (channelCount() * bitsPerSample() / 8)).putShort((short) bitsPerSample());
            header.put("data".getBytes()).putInt(dataLength);
            file.seek(0);
            file.write(header.array());
        }
    }
}
