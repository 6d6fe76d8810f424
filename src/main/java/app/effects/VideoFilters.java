package app.effects;

import android.content.Context;

import com.daasuu.mp4compose.filter.GlFilter;
import com.daasuu.mp4compose.filter.GlToneCurveFilter;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import app.util.AppLogger;

/**
 * The video filters: NORMAL leaves the frames as they are, every other one is a Photoshop tone
 * curve (.acv) from the assets, at the same index in getLutAssets().
 */
public class VideoFilters {

    public enum FilterType {
        NORMAL, TONE, AFTERGLOW, WONDERLAND, AURORA, BLUE_POPPIES, BLUE_YELLOW_FIELD, CAROUSEL,
        COLD_DESERT, COLD_HEART, DIGITAL_FILM, DOCUMENTARY, ELECTRIC, GHOSTS, GOOD_LUCK, GREEN_ENVY,
        HUMMINGBIRDS, KISS_KISS, LEFT_HAND_BLUES, LIGHT_PARADES, LULLABYE, MOTH_WINGS,
        OLD_POSTCARD_1, OLD_POSTCARD_2, PEACOCK_FEATHERS, PISTOL, ROSE_THORNS_1, ROSE_THORNS_2,
        SET_FREE, SNOW_WHITE, TOES_IN_THE_OCEAN, WILD_AT_HEART, WINDOWS_WARMTH
    }

    /** The curve file of each filter type, e.g. filters/afterglow.acv (NORMAL's is not shipped). */
    public static List<String> getLutAssets() {
        List<String> assets = new ArrayList<>();
        for (FilterType type : FilterType.values()) {
            assets.add("filters/" + type.name().toLowerCase(Locale.ROOT) + ".acv");
        }
        return assets;
    }

    public static GlFilter createFilter(FilterType type, Context context) {
        if (type != FilterType.NORMAL) {
            try (InputStream curve = context.getAssets().open(getLutAssets().get(type.ordinal()))) {
                return new GlToneCurveFilter(curve);
            } catch (Exception e) {
                AppLogger.logException("VideoFilters", "curve " + type, e);
            }
        }
        return new GlFilter();
    }
}
