/*
 * Holds a global mutable switch, true by default, and the enum of module kinds, with NONE first.
 */
package app.ui;

public class ModuleConfig {
    public static boolean enabled = true;

    public enum ModuleType {
        NONE,
        CAMERA_MODULE,
        PHOTOS_MODULE,
        COLLAGE_MODULE,
        GIF_MODULE,
        SLIDESHOW_MODULE,
        VIDEOS_MODULE,
        AUDIO_MODULE,
        BOY_FASHION_MODULE,
        GIRL_FASHION_MODULE,
        LIVE_FASHION_MODULE
    }
}
