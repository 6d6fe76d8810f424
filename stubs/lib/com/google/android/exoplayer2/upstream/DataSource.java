/*
 * Stand-in for ExoPlayer's DataSource (exoplayer 2.11 is not served): a reader of media bytes.
 * The stand-in player (SimpleExoPlayer) plays the uri through MediaPlayer, so no reader is read.
 */
package com.google.android.exoplayer2.upstream;

public interface DataSource {
    interface Factory {
        DataSource createDataSource();
    }
}
