/*
 * Stand-in for Play services Vision's Landmark (play-services-vision, not served): a point of a
 * face and its type (4 left eye, 10 right eye).
 */
package com.google.android.gms.vision.face;

import android.graphics.PointF;

public class Landmark {
    private final PointF position;
    private final int type;

    public Landmark(PointF position, int type) {
        this.position = position;
        this.type = type;
    }

    public PointF getPosition() {
        return position;
    }

    public int getType() {
        return type;
    }
}
