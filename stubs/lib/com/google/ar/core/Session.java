/*
 * Stand-in for ARCore (com.google.ar.core; not served, and a device service): there is no camera
 * here, so the session's camera never tracks and hit tests find nothing; the code's own
 * not-tracking paths run.
 */
package com.google.ar.core;

import android.content.Context;

/** A session with no camera feed: each update gives a frame whose camera is not tracking. */
public class Session {
    private boolean resumed;

    public Session(Context context) {
    }

    public void resume() {
        resumed = true;
    }

    public void pause() {
        resumed = false;
    }

    public void close() {
        resumed = false;
    }

    /** The texture the camera image would be streamed into; there is no image to stream. */
    public void setCameraTextureName(int textureId) {
    }

    /** The display's rotation and size, which the camera image would be fitted to. */
    public void setDisplayGeometry(int displayRotation, int widthPx, int heightPx) {
    }

    public Frame update() {
        if (!resumed) {
            throw new IllegalStateException("update() on a paused session");
        }
        return new Frame(new Camera(TrackingState.PAUSED));
    }
}
