package com.welritia.picturesque.photofilters.imageprocessors;

/**
 * The filters' pixel work on ARGB pixel arrays, changed in place; alpha is kept and every channel
 * is clamped to 0..255. The library did this in a native library; here it is Java, so there is
 * nothing to load.
 */
public final class NativeImageProcessor {
    private NativeImageProcessor() {
    }

    public static void loadLibrary() {
    }

    /** Adds value to each colour channel. */
    public static void doBrightness(int[] pixels, int value) {
        int[] table = new int[256];
        for (int i = 0; i < 256; i++) {
            table[i] = i + value;
        }
        applyCurves(pixels, null, table, table, table);
    }

    /** Scales each channel's distance from the middle (128) by contrast: 1 keeps the image. */
    public static void doContrast(int[] pixels, float contrast) {
        int[] table = new int[256];
        for (int i = 0; i < 256; i++) {
            table[i] = Math.round((i - 128) * contrast + 128);
        }
        applyCurves(pixels, null, table, table, table);
    }

    /** Moves each pixel away from its grey by level: 0 gives grey, 1 keeps the image. */
    public static void doSaturation(int[] pixels, float level) {
        for (int i = 0; i < pixels.length; i++) {
            int c = pixels[i];
            float grey = 0.299f * red(c) + 0.587f * green(c) + 0.114f * blue(c);
            pixels[i] = argb(c, grey + (red(c) - grey) * level, grey + (green(c) - grey) * level,
                    grey + (blue(c) - grey) * level);
        }
    }

    /** Blends each pixel towards the colour (channels 0..1) by depth out of 255. */
    public static void doColorOverlay(int[] pixels, int depth, float red, float green, float blue) {
        float amount = depth / 255f;
        for (int i = 0; i < pixels.length; i++) {
            int c = pixels[i];
            pixels[i] = argb(c, red(c) + (red * 255 - red(c)) * amount,
                    green(c) + (green * 255 - green(c)) * amount, blue(c) + (blue * 255 - blue(c)) * amount);
        }
    }

    /** Maps every channel through rgb, then each through its own table; a null table is skipped. */
    public static void applyCurves(int[] pixels, int[] rgb, int[] red, int[] green, int[] blue) {
        for (int i = 0; i < pixels.length; i++) {
            int c = pixels[i];
            int r = lookUp(red, lookUp(rgb, red(c)));
            int g = lookUp(green, lookUp(rgb, green(c)));
            int b = lookUp(blue, lookUp(rgb, blue(c)));
            pixels[i] = argb(c, r, g, b);
        }
    }

    private static int lookUp(int[] table, int value) {
        return table == null ? value : clamp(table[value]);
    }

    private static int argb(int source, float r, float g, float b) {
        return (source & 0xff000000) | clamp(Math.round(r)) << 16 | clamp(Math.round(g)) << 8 | clamp(Math.round(b));
    }

    private static int clamp(int value) {
        return Math.max(0, Math.min(255, value));
    }

    private static int red(int c) {
        return (c >> 16) & 0xff;
    }

    private static int green(int c) {
        return (c >> 8) & 0xff;
    }

    private static int blue(int c) {
        return c & 0xff;
    }
}
