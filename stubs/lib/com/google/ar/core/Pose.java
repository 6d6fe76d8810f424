/*
 * Stand-in for ARCore (com.google.ar.core; not served, and a device service): there is no camera
 * here, so the session's camera never tracks and hit tests find nothing; the code's own
 * not-tracking paths run.
 */
package com.google.ar.core;

import android.opengl.Matrix;

/** A position in world space (metres), without rotation. */
public class Pose {
    private final float tx;
    private final float ty;
    private final float tz;

    Pose(float tx, float ty, float tz) {
        this.tx = tx;
        this.ty = ty;
        this.tz = tz;
    }

    /** The column-major model matrix that moves the origin to this position. */
    public void toMatrix(float[] dest, int offset) {
        Matrix.setIdentityM(dest, offset);
        Matrix.translateM(dest, offset, tx, ty, tz);
    }
}
