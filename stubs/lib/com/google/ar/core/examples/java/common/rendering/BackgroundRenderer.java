/*
 * Stand-in for the GL renderers of the ARCore samples (com.google.ar.core.examples.java.common.
 * rendering; not served): there is no camera image or GL drawing here (see the ARCore stand-in),
 * so they read what a renderer reads and keep what it computes, and draw nothing.
 */
package com.google.ar.core.examples.java.common.rendering;

import android.content.Context;
import android.opengl.GLES20;

import com.google.ar.core.Frame;

/** The camera background: the external texture the session streams the camera image into. */
public class BackgroundRenderer {
    private int textureId = -1;

    public void createOnGlThread(Context context) {
        int[] textures = new int[1];
        GLES20.glGenTextures(1, textures, 0);
        textureId = textures[0];
    }

    public int getTextureId() {
        return textureId;
    }

    public void draw(Frame frame) {
    }
}
