/*
 * Stand-in for ARCore (com.google.ar.core; not served, and a device service): there is no camera
 * here, so the session's camera never tracks and hit tests find nothing; the code's own
 * not-tracking paths run.
 */
package com.google.ar.core;

public enum TrackingState {
    TRACKING, PAUSED, STOPPED
}
