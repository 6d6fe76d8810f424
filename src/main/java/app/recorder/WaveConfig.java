/*
 * Value object for sample rate, channel and encoding settings. Equality, hashing and text form all
 * derive from the three fields. The four-argument constructor lets a caller request defaults by
 * bitmask, and the no-argument constructor passes mask 7 so every field takes its default.
 */
package app.recorder;

public final class WaveConfig {
    // Each set bit of defaultsMask replaces the matching argument with its default value.
    public WaveConfig(int sampleRate, int channels, int audioEncoding, int defaultsMask) {
        // For example, mask 5 (1|4) gives sampleRate 44100 and audioEncoding 2, while channels
        // keeps the argument passed in.
        if ((defaultsMask & 1) != 0) {
            sampleRate = 44100;
        }
        if ((defaultsMask & 2) != 0) {
            channels = 16;
        }
        if ((defaultsMask & 4) != 0) {
            audioEncoding = 2;
        }
        this.sampleRate = sampleRate;
        this.channels = channels;
        this.audioEncoding = audioEncoding;
    }

    public WaveConfig() {
        // Mask 7 sets bits 1, 2 and 4, so the zero arguments are all replaced, giving (44100, 16,
        // 2).
        this(0, 0, 0, 7);
    }

    /**
     * The fields are public and writable, so equals and hashCode reflect whatever values they hold
     * at call time.
     */
    public int sampleRate;
    public int channels;
    public int audioEncoding;

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;

        if ((obj instanceof WaveConfig) == false)
            return false;

        final WaveConfig config = (WaveConfig) obj;
        return (sampleRate == config.sampleRate &&
                channels == config.channels &&
                audioEncoding == config.audioEncoding);
    }

    @Override
    public int hashCode() {
        // For the defaults: (44100*31 + 16)*31 + 2 = 42380598.
        int result = sampleRate;
        result = 31 * result + channels;
        result = 31 * result + audioEncoding;
        return result;
    }

    @Override
    public String toString() {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("WaveConfig(sampleRate=").append(sampleRate)
                .append(", channels=").append(channels)
                .append(", audioEncoding=").append(audioEncoding)
                .append(")");
        return stringBuilder.toString();
    }
}
