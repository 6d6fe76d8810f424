package app.dormetix.ui.soundfile;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Locale;

/**
 * An audio file read for the editor's waveform: for each frame of samplesPerFrame samples, its
 * gain (0..255), and for MP3 where the frame starts in the file. MP3 (MPEG audio layer III) is
 * parsed frame by frame, its gain being the frame's global gain; WAV (16-bit PCM) is cut into
 * frames of 1024 samples, its gain being the frame's loudest sample.
 */
public class SupportedAudioFormats {

    /**
     * Lower-case extensions, without the dot, of the files loadSoundFile reads.
     */
    public static ArrayList<String> extensions = new ArrayList<>(Arrays.asList("mp3", "wav"));

    public static final int[] MPEG1_BITRATES = {0, 32, 40, 48, 56, 64, 80, 96, 112, 128, 160, 192, 224, 256, 320};
    public static final int[] MPEG2_BITRATES = {0, 8, 16, 24, 32, 40, 48, 56, 64, 80, 96, 112, 128, 144, 160};
    public static final int[] MPEG1_SAMPLE_RATES = {44100, 48000, 32000};

    public interface ProgressListener {
        /**
         * Returning false stops the loading; loadSoundFile then returns null.
         */
        boolean onProgress(double fractionComplete);
    }

    public String extension;
    public int fileSize;
    public int sampleRate;
    public int channels;
    public int samplesPerFrame;
    public int numFrames;
    public int[] frameGains;
    /**
     * Where each frame starts in the file; MP3 only.
     */
    public int[] frameOffsets;

    /**
     * Reads the file at path. Returns null when its extension is not one of extensions or when
     * the listener stops the loading; throws when the file cannot be read or holds no audio this
     * class reads.
     */
    public static SupportedAudioFormats loadSoundFile(String path, ProgressListener listener) throws IOException {
        File file = new File(path);
        String name = file.getName().toLowerCase(Locale.ROOT);
        String extension = name.substring(name.lastIndexOf('.') + 1);
        if (name.indexOf('.') < 0 || !extensions.contains(extension)) {
            return null;
        }
        byte[] data = new byte[(int) file.length()];
        try (DataInputStream in = new DataInputStream(new FileInputStream(file))) {
            in.readFully(data);
        }
        SupportedAudioFormats sound = new SupportedAudioFormats();
        sound.extension = extension;
        sound.fileSize = data.length;
        boolean read = extension.equals("wav") ? sound.readWav(data, listener) : sound.readMp3(data, listener);
        return read ? sound : null;
    }

    public boolean readWav(byte[] data, ProgressListener listener) throws IOException {
        ByteBuffer buffer = ByteBuffer.wrap(data).order(ByteOrder.LITTLE_ENDIAN);
        // "RIFF" and "WAVE", read as little-endian ints.
        if (data.length < 12 || buffer.getInt(0) != 0x46464952 || buffer.getInt(8) != 0x45564157) {
            throw new IOException("Not a WAV file");
        }
        int format = 0, bits = 0, dataStart = -1, dataLength = 0;
        // The chunks: "fmt " gives the encoding, "data" holds the samples.
        for (int pos = 12; pos + 8 <= data.length; ) {
            int id = buffer.getInt(pos), size = buffer.getInt(pos + 4);
            if (id == 0x20746d66) {
                format = buffer.getShort(pos + 8);
                channels = buffer.getShort(pos + 10);
                sampleRate = buffer.getInt(pos + 12);
                bits = buffer.getShort(pos + 22);
            } else if (id == 0x61746164) {
                dataStart = pos + 8;
                dataLength = Math.min(size, data.length - dataStart);
                break;
            }
            pos += 8 + size + (size & 1);
        }
        if (format != 1 || bits != 16 || channels < 1 || dataStart < 0) {
            throw new IOException("Only 16-bit PCM WAV files are read");
        }
        samplesPerFrame = 1024;
        int frameBytes = samplesPerFrame * channels * 2;
        numFrames = (dataLength + frameBytes - 1) / frameBytes;
        frameGains = new int[numFrames];
        for (int frame = 0; frame < numFrames; frame++) {
            int start = dataStart + frame * frameBytes;
            int end = Math.min(start + frameBytes, dataStart + dataLength);
            int peak = 0;
            for (int pos = start; pos + 1 < end; pos += 2) {
                peak = Math.max(peak, Math.abs(buffer.getShort(pos)));
            }
            // 32767 >> 7 is 255.
            frameGains[frame] = Math.min(255, peak >> 7);
            if (frame % 100 == 0 && !listener.onProgress((double) frame / numFrames)) {
                return false;
            }
        }
        return true;
    }

    public boolean readMp3(byte[] data, ProgressListener listener) throws IOException {
        int pos = 0;
        // An ID3v2 tag first: a 10-byte header whose last four bytes give the size, 7 bits each.
        if (data.length > 10 && data[0] == 'I' && data[1] == 'D' && data[2] == '3') {
            pos = 10 + ((data[6] & 0x7f) << 21 | (data[7] & 0x7f) << 14 | (data[8] & 0x7f) << 7 | (data[9] & 0x7f));
        }
        ArrayList<int[]> frames = new ArrayList<>();
        while (pos + 4 <= data.length) {
            int header = (data[pos] & 0xff) << 24 | (data[pos + 1] & 0xff) << 16 | (data[pos + 2] & 0xff) << 8 | (data[pos + 3] & 0xff);
            // version 3 is MPEG-1, 2 MPEG-2, 0 MPEG-2.5; layer 1 is layer III.
            int version = header >>> 19 & 3, layer = header >>> 17 & 3;
            int bitrateIndex = header >>> 12 & 15, rateIndex = header >>> 10 & 3;
            if ((header & 0xffe00000) != 0xffe00000 || version == 1 || layer != 1
                    || bitrateIndex == 0 || bitrateIndex == 15 || rateIndex == 3) {
                // Not a frame header: look for the next sync word.
                pos++;
                continue;
            }
            boolean mpeg1 = version == 3;
            int rate = MPEG1_SAMPLE_RATES[rateIndex] >> (mpeg1 ? 0 : version == 2 ? 1 : 2);
            int bitrate = (mpeg1 ? MPEG1_BITRATES : MPEG2_BITRATES)[bitrateIndex] * 1000;
            int length = (mpeg1 ? 144 : 72) * bitrate / rate + (header >>> 9 & 1);
            if (pos + length > data.length) {
                break;
            }
            boolean mono = (header >>> 6 & 3) == 3;
            // The side information follows the header (and its CRC when the protection bit is 0).
            // The global gain of the first granule's first channel comes after main_data_begin,
            // the private bits, the scale factor selection (MPEG-1), part2_3_length and big_values.
            int sideInfo = pos + ((header >>> 16 & 1) == 0 ? 6 : 4);
            int gainBit = mpeg1 ? 9 + (mono ? 5 + 4 : 3 + 8) + 21 : 8 + (mono ? 1 : 2) + 21;
            if (frames.isEmpty()) {
                sampleRate = rate;
                channels = mono ? 1 : 2;
                samplesPerFrame = mpeg1 ? 1152 : 576;
            }
            frames.add(new int[]{pos, readBits(data, sideInfo * 8 + gainBit, 8)});
            pos += length;
            if (frames.size() % 100 == 0 && !listener.onProgress((double) pos / data.length)) {
                return false;
            }
        }
        if (frames.isEmpty()) {
            throw new IOException("No MP3 frames");
        }
        numFrames = frames.size();
        frameOffsets = new int[numFrames];
        frameGains = new int[numFrames];
        for (int frame = 0; frame < numFrames; frame++) {
            frameOffsets[frame] = frames.get(frame)[0];
            frameGains[frame] = frames.get(frame)[1];
        }
        return true;
    }

    public static int readBits(byte[] data, int bit, int count) {
        int value = 0;
        for (int i = 0; i < count; i++, bit++) {
            value = value << 1 | (data[bit >> 3] >> (7 - (bit & 7)) & 1);
        }
        return value;
    }

    /**
     * The byte where frame starts in the file: 0 before the first frame, the file size past the
     * last. -1 for WAV: a player cannot start inside its sample data, so the caller plays the
     * whole file and seeks.
     */
    public int frameToByteOffset(int frame) {
        if (frameOffsets == null) {
            return -1;
        }
        if (frame <= 0) {
            return 0;
        }
        return frame >= numFrames ? fileSize : frameOffsets[frame];
    }

    /**
     * The file type with its dot (".mp3"), as the save name appends it.
     */
    public String getExtension() {
        return "." + extension;
    }
}
