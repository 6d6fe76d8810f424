package android.app.wallpaper;

/**
 * Robolectric 4.18.1's WallpaperManager shadow names this API 36 class in its method signatures;
 * android-all 35 lacks it, so WallpaperManager could not load at all under sdk=35. Only its name
 * is needed.
 */
public final class WallpaperDescription {
}
