/*
 * Each call of getFilterPack builds a fresh list of eight named presets. The filter helper chains
 * sub-filters in the order given, and points turns flat x, y pairs into the CurvePoint arrays that
 * CurvesFilter takes. The context is handed on only to VignetteFilter.
 */
package com.welritia.picturesque.photofilters.imageprocessors;

import android.content.Context;

import app.filters.BrightnessFilter;
import app.filters.ColorOverlayFilter;
import app.filters.ContrastFilter;
import app.filters.CurvesFilter;
import app.filters.SaturationFilter;
import app.filters.VignetteFilter;
import app.geometry.CurvePoint;

import java.util.ArrayList;
import java.util.List;

/**
 * The preset filters of the effects list, each built from the app's sub-filters.
 */
public final class FilterPack {
    private FilterPack() {
    }

    public static List<Filter> getFilterPack(Context context) {
        List<Filter> filters = new ArrayList<>();
        // Argument order is run order, since Filter.processFilter feeds each sub-filter the result
        // of the one before: Warm overlays the warm colour first and brightens that result by 10.
        filters.add(filter("Warm", new ColorOverlayFilter(40, 1f, .6f, .2f), new BrightnessFilter(10)));
        filters.add(filter("Cool", new ColorOverlayFilter(40, .2f, .5f, 1f), new ContrastFilter(1.1f)));
        filters.add(filter("Vivid", new SaturationFilter(1.6f), new ContrastFilter(1.2f)));
        filters.add(filter("Fade", new CurvesFilter(points(0, 40, 128, 135, 255, 225), null, null, null),
                new SaturationFilter(.7f)));
        filters.add(filter("Vintage", new CurvesFilter(null, points(0, 30, 255, 255), null, points(0, 0, 255, 200)),
                new ColorOverlayFilter(30, .9f, .7f, .4f), new VignetteFilter(context, 120)));
        filters.add(filter("Noir", new SaturationFilter(0f), new ContrastFilter(1.4f), new VignetteFilter(context, 160)));
        filters.add(filter("Punch", new CurvesFilter(points(0, 0, 64, 50, 192, 210, 255, 255), null, null, null),
                new SaturationFilter(1.3f)));
        filters.add(filter("Bright", new BrightnessFilter(30), new ContrastFilter(1.1f)));
        return filters;
    }

    /**
     * Sub-filters are added in argument order. A call with none gives a Filter whose processFilter
     * returns its input unchanged.
     */
    private static Filter filter(String name, SubFilter... subFilters) {
        Filter filter = new Filter();
        filter.setName(name);
        for (SubFilter subFilter : subFilters) {
            filter.addSubFilter(subFilter);
        }
        return filter;
    }

    /** Curve points from x, y pairs. */
    private static CurvePoint[] points(float... xy) {
        // Integer division pairs the values up: points(0, 40, 128, 135, 255, 225) gives three
        // points, (0, 40), (128, 135) and (255, 225). A trailing odd value would be dropped.
        CurvePoint[] points = new CurvePoint[xy.length / 2];
        for (int i = 0; i < points.length; i++) {
            points[i] = new CurvePoint(xy[2 * i], xy[2 * i + 1]);
        }
        return points;
    }
}
