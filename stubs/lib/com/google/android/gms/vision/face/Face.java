/*
 * Stand-in for Play services Vision's Face (play-services-vision, not served): a detected face
 * and its landmarks.
 */
package com.google.android.gms.vision.face;

import java.util.ArrayList;
import java.util.List;

public class Face {
    private final List<Landmark> landmarks = new ArrayList<>();

    public List<Landmark> getLandmarks() {
        return landmarks;
    }
}
