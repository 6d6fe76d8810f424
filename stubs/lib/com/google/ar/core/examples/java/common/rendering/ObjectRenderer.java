/*
 * Stand-in for the GL renderers of the ARCore samples (com.google.ar.core.examples.java.common.
 * rendering; not served): there is no camera image or GL drawing here (see the ARCore stand-in),
 * so they read what a renderer reads and keep what it computes, and draw nothing.
 */
package com.google.ar.core.examples.java.common.rendering;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.Matrix;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

/** A textured OBJ model placed by a model matrix. */
public class ObjectRenderer {
    public final float[] modelMatrix = new float[16];
    public Bitmap texture;
    public int vertexCount;

    /** Reads the OBJ file's vertices and decodes the texture; IOException when either is unreadable. */
    public void createOnGlThread(Context context, String objPath, String texturePath) throws IOException {
        vertexCount = (int) Files.readAllLines(new File(objPath).toPath()).stream().filter(l -> l.startsWith("v ")).count();
        texture = BitmapFactory.decodeFile(texturePath);
        if (texture == null) {
            throw new IOException("cannot decode " + texturePath);
        }
    }

    public void updateModelMatrix(float[] anchorMatrix, float scale) {
        Matrix.scaleM(modelMatrix, 0, anchorMatrix, 0, scale, scale, scale);
    }

    public void draw(float[] viewMatrix, float[] projectionMatrix) {
    }
}
