/*
 * Stand-in for ARCore (com.google.ar.core; not served, and a device service): there is no camera
 * here, so the session's camera never tracks and hit tests find nothing; the code's own
 * not-tracking paths run.
 */
package com.google.ar.core;

/** Where a hit test met a tracked surface. */
public class HitResult {
    private final Pose pose;

    HitResult(Pose pose) {
        this.pose = pose;
    }

    public Anchor createAnchor() {
        return new Anchor(pose);
    }
}
