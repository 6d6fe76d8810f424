/*
 * Stand-in for androidndkgif's GifEncoder (com.waynejo:androidndkgif, not served; its native
 * encoder does not load here): hands the frames on to the served animated-gif-lib
 * (com.madgag AnimatedGifEncoder), which writes an animated GIF89a that loops forever.
 */
package com.waynejo.androidndkgif;

import android.graphics.Bitmap;

import com.madgag.gif.fmsware.AnimatedGifEncoder;

import java.awt.image.BufferedImage;
import java.awt.image.DataBufferByte;
import java.io.FileNotFoundException;

public class GifEncoder {
    public enum EncodingType {
        ENCODING_TYPE_STABLE_HIGH_MEMORY
    }

    private AnimatedGifEncoder encoder;
    private int width;
    private int height;

    public void init(int width, int height, String path, EncodingType encodingType) throws FileNotFoundException {
        if (encoder != null) {
            close();
        }
        AnimatedGifEncoder gif = new AnimatedGifEncoder();
        gif.setRepeat(0);
        if (!gif.start(path)) {
            throw new FileNotFoundException(path);
        }
        this.encoder = gif;
        this.width = width;
        this.height = height;
    }

    public boolean encodeFrame(Bitmap bitmap, int delayMs) {
        if (encoder == null) {
            return false;
        }
        if (bitmap.getWidth() != width || bitmap.getHeight() != height) {
            throw new RuntimeException("The size specified at initialization differs from the size of the image. expected:("
                    + width + ", " + height + ") actual:(" + bitmap.getWidth() + "," + bitmap.getHeight() + ")");
        }
        int[] argb = new int[width * height];
        bitmap.getPixels(argb, 0, width, 0, 0, width, height);
        // The encoder reads a 3-byte BGR raster as it is; other types would need AWT drawing.
        BufferedImage frame = new BufferedImage(width, height, BufferedImage.TYPE_3BYTE_BGR);
        byte[] bgr = ((DataBufferByte) frame.getRaster().getDataBuffer()).getData();
        for (int i = 0; i < argb.length; i++) {
            bgr[3 * i] = (byte) argb[i];
            bgr[3 * i + 1] = (byte) (argb[i] >> 8);
            bgr[3 * i + 2] = (byte) (argb[i] >> 16);
        }
        encoder.setDelay(delayMs);
        return encoder.addFrame(frame);
    }

    public void close() {
        if (encoder != null) {
            encoder.finish();
            encoder = null;
        }
    }
}
