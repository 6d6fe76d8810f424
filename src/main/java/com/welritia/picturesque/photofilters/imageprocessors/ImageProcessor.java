/*
 * Each do/apply method wraps one NativeImageProcessor call in a PixelWork lambda, and process runs
 * it on the bitmap's pixels. process reads every pixel into an int array, lets the work change the
 * array, and writes the array back into the same bitmap it returns.
 */
package com.welritia.picturesque.photofilters.imageprocessors;

import android.graphics.Bitmap;

/**
 * Runs NativeImageProcessor's pixel work on a bitmap. A mutable bitmap is changed in place and
 * returned; an immutable one is copied first.
 */
public final class ImageProcessor {
    private ImageProcessor() {
    }

    public interface PixelWork {
        void apply(int[] pixels);
    }

    public static Bitmap doBrightness(int value, Bitmap inputImage) {
        return process(inputImage, pixels -> NativeImageProcessor.doBrightness(pixels, value));
    }

    public static Bitmap doContrast(float value, Bitmap inputImage) {
        return process(inputImage, pixels -> NativeImageProcessor.doContrast(pixels, value));
    }

    public static Bitmap doSaturation(Bitmap inputImage, float level) {
        return process(inputImage, pixels -> NativeImageProcessor.doSaturation(pixels, level));
    }

    public static Bitmap doColorOverlay(int depth, float red, float green, float blue, Bitmap inputImage) {
        return process(inputImage, pixels -> NativeImageProcessor.doColorOverlay(pixels, depth, red, green, blue));
    }

    public static Bitmap applyCurves(int[] rgb, int[] red, int[] green, int[] blue, Bitmap inputImage) {
        return process(inputImage, pixels -> NativeImageProcessor.applyCurves(pixels, rgb, red, green, blue));
    }

    public static Bitmap process(Bitmap inputImage, PixelWork work) {
        // The copy is an ARGB_8888 bitmap whose pixels setPixels can write. A mutable input is
        // itself returned changed, so any other holder of that bitmap sees the filtered pixels.
        Bitmap outputImage = inputImage.isMutable() ? inputImage : inputImage.copy(Bitmap.Config.ARGB_8888, true);
        int width = outputImage.getWidth();
        int height = outputImage.getHeight();
        // Stride equals width, so row y starts at index y * width: a 1000 x 800 bitmap fills
        // 800,000 ints.
        int[] pixels = new int[width * height];
        outputImage.getPixels(pixels, 0, width, 0, 0, width, height);
        work.apply(pixels);
        // The work changes only the array, so the bitmap keeps its old pixels until this write.
        outputImage.setPixels(pixels, 0, width, 0, 0, width, height);
        return outputImage;
    }
}
