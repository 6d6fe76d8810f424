/*
 * Stand-in for ExoPlayerFilter's EPlayerView (com.daasuu:ExoPlayerFilter, not served; a
 * GLSurfaceView that draws the player's frames through a GlFilter): a plain surface the player
 * draws on, without the filter, which it only keeps.
 */
package com.daasuu.epf;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceView;

import com.daasuu.mp4compose.filter.GlFilter;
import com.google.android.exoplayer2.SimpleExoPlayer;

public class EPlayerView extends SurfaceView {
    public SimpleExoPlayer player;
    public GlFilter glFilter;

    public EPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EPlayerView setSimpleExoPlayer(SimpleExoPlayer player) {
        if (this.player != null) {
            this.player.release();
        }
        this.player = player;
        player.setVideoSurfaceHolder(getHolder());
        return this;
    }

    public void setGlFilter(GlFilter glFilter) {
        this.glFilter = glFilter;
    }

    /** GLSurfaceView's render thread start and stop; the plain surface has none. */
    public void onResume() {
    }

    public void onPause() {
    }
}
