/*
 * Stand-in for ARCore (com.google.ar.core; not served, and a device service): there is no camera
 * here, so the session's camera never tracks and hit tests find nothing; the code's own
 * not-tracking paths run.
 */
package com.google.ar.core;

import android.view.MotionEvent;

import java.util.ArrayList;
import java.util.List;

public class Frame {
    private final Camera camera;

    Frame(Camera camera) {
        this.camera = camera;
    }

    public Camera getCamera() {
        return camera;
    }

    /** Hits on the tracked surfaces under the touch point: none while the camera does not track. */
    public List<HitResult> hitTest(MotionEvent event) {
        return new ArrayList<>();
    }
}
