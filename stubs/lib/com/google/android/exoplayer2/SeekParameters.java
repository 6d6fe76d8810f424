/* Stand-in for ExoPlayer's SeekParameters (see SimpleExoPlayer): where a seek may land. */
package com.google.android.exoplayer2;

import android.media.MediaPlayer;

public final class SeekParameters {
    /** The next key frame at or after the position. */
    public static final SeekParameters NEXT_SYNC = new SeekParameters(MediaPlayer.SEEK_NEXT_SYNC);

    final int mediaPlayerMode;

    private SeekParameters(int mediaPlayerMode) {
        this.mediaPlayerMode = mediaPlayerMode;
    }
}
