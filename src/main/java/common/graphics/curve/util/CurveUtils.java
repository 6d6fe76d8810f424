package common.graphics.curve.util;

import app.geometry.CurvePoint;

/**
 * Turns curve points into a lookup table for the 256 channel values.
 */
public final class CurveUtils {
    private CurveUtils() {
    }

    /**
     * A smooth curve through the points (sorted by x): cubic pieces between neighbours, each
     * point's slope the one from its left neighbour to its right one. Values before the first point
     * take its y, after the last point its y; results are clamped to 0..255.
     */
    public static int[] createLookupTable(CurvePoint[] points) {
        int last = points.length - 1;
        int[] table = new int[256];
        for (int x = 0; x < 256; x++) {
            int k = 0;
            while (k < last - 1 && x > points[k + 1].x) {
                k++;
            }
            float y;
            if (last == 0 || x <= points[0].x) {
                y = points[0].y;
            } else if (x >= points[last].x) {
                y = points[last].y;
            } else {
                CurvePoint p0 = points[k], p1 = points[k + 1];
                float h = p1.x - p0.x;
                float t = (x - p0.x) / h;
                float t2 = t * t, t3 = t2 * t;
                y = (2 * t3 - 3 * t2 + 1) * p0.y + (t3 - 2 * t2 + t) * h * slope(points, k)
                        + (-2 * t3 + 3 * t2) * p1.y + (t3 - t2) * h * slope(points, k + 1);
            }
            table[x] = Math.max(0, Math.min(255, Math.round(y)));
        }
        return table;
    }

    private static float slope(CurvePoint[] points, int i) {
        CurvePoint left = points[Math.max(i - 1, 0)], right = points[Math.min(i + 1, points.length - 1)];
        return (right.y - left.y) / (right.x - left.x);
    }
}
