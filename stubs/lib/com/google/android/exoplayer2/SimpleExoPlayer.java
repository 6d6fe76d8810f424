/*
 * Stand-in for ExoPlayer's SimpleExoPlayer (exoplayer 2.11 is not served; its renderers need
 * MediaCodec): hands playback on to android.media.MediaPlayer. prepare() loads the source's uri,
 * seeks and play-when-ready wait for it, and listeners hear READY, ENDED and the play state.
 */
package com.google.android.exoplayer2;

import android.content.Context;
import android.media.MediaPlayer;
import android.view.SurfaceHolder;

import com.google.android.exoplayer2.source.ProgressiveMediaSource;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Hands ExoPlayer's calls to an android MediaPlayer: seeks and play-when-ready set before the
 * asynchronous preparation finishes are applied once it does, and, unlike ExoPlayer, listeners
 * never hear BUFFERING.
 */
public class SimpleExoPlayer implements Player {
    private final Context context;
    private final MediaPlayer mediaPlayer = new MediaPlayer();
    private final List<EventListener> listeners = new CopyOnWriteArrayList<>();
    private int seekMode = MediaPlayer.SEEK_CLOSEST;
    private boolean playWhenReady;
    private boolean prepared;
    private long pendingSeekMs = -1;

    private SimpleExoPlayer(Context context) {
        this.context = context;
    }

    public static final class Builder {
        private final Context context;

        public Builder(Context context) {
            this.context = context;
        }

        public SimpleExoPlayer build() {
            return new SimpleExoPlayer(context);
        }
    }

    public void setSeekParameters(SeekParameters seekParameters) {
        seekMode = seekParameters.mediaPlayerMode;
    }

    public void setVideoSurfaceHolder(SurfaceHolder holder) {
        mediaPlayer.setDisplay(holder);
    }

    /**
     * Unlike ExoPlayer, the source's data source factory is ignored, and a bad uri throws here
     * instead of reaching listeners as a player error.
     */
    public void prepare(ProgressiveMediaSource mediaSource) {
        try {
            mediaPlayer.setDataSource(context, mediaSource.uri);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        mediaPlayer.setOnPreparedListener(mp -> {
            prepared = true;
            if (pendingSeekMs >= 0) {
                mediaPlayer.seekTo(pendingSeekMs, seekMode);
            }
            if (playWhenReady) {
                mediaPlayer.start();
            }
            notifyState(STATE_READY);
        });
        mediaPlayer.setOnCompletionListener(mp -> notifyState(STATE_ENDED));
        mediaPlayer.prepareAsync();
    }

    public void addListener(EventListener listener) {
        listeners.add(listener);
    }

    public void seekTo(long positionMs) {
        pendingSeekMs = positionMs;
        if (prepared) {
            mediaPlayer.seekTo(positionMs, seekMode);
        }
    }

    public void setPlayWhenReady(boolean playWhenReady) {
        this.playWhenReady = playWhenReady;
        if (prepared) {
            if (playWhenReady) {
                mediaPlayer.start();
            } else if (mediaPlayer.isPlaying()) {
                mediaPlayer.pause();
            }
            notifyState(STATE_READY);
        }
    }

    public boolean isPlaying() {
        return prepared && mediaPlayer.isPlaying();
    }

    public long getCurrentPosition() {
        return prepared ? mediaPlayer.getCurrentPosition() : Math.max(pendingSeekMs, 0);
    }

    public void stop(boolean reset) {
        if (prepared) {
            mediaPlayer.stop();
        }
        prepared = false;
        notifyState(STATE_IDLE);
    }

    public void release() {
        prepared = false;
        mediaPlayer.release();
    }

    private void notifyState(int state) {
        for (EventListener listener : listeners) {
            listener.onPlayerStateChanged(playWhenReady, state);
        }
    }
}
