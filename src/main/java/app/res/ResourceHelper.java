/*
 * Static, non-instantiable lookup that returns the font resource with the given id through
 * ResourcesCompat.getFont, using the caller's context.
 */
package app.res;

import android.content.Context;
import android.graphics.Typeface;

import androidx.core.content.res.ResourcesCompat;

/**
 * Loads the app's fonts (res/font) by id.
 */
public final class ResourceHelper {
    private ResourceHelper() {
    }

    public static Typeface getFont(Context context, int fontId) {
        return ResourcesCompat.getFont(context, fontId);
    }
}
