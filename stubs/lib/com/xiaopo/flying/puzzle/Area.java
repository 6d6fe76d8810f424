/*
 * Stand-in for the PuzzleView library's area (com.flying.xiaopo:puzzle, not served): one piece's
 * place, a four-cornered shape in the view's unit square, straight or slanted.
 */
package com.xiaopo.flying.puzzle;

import android.graphics.Path;

public class Area {
    /** Corners x, y of left-top, right-top, right-bottom, left-bottom (clockwise on screen). */
    final float[] corners;

    Area(float... corners) {
        this.corners = corners;
    }

    private float at(int corner, int axis, int toCorner, float ratio) {
        return corners[2 * corner + axis] + (corners[2 * toCorner + axis] - corners[2 * corner + axis]) * ratio;
    }

    /**
     * Cuts this area by a line from startRatio along one side to endRatio along the opposite side:
     * the left and right sides for a horizontal line (top part first), the top and bottom sides
     * for a vertical one (left part first).
     */
    Area[] split(Line.Direction direction, float startRatio, float endRatio) {
        float[] c = corners;
        if (direction == Line.Direction.HORIZONTAL) {
            float ax = at(0, 0, 3, startRatio), ay = at(0, 1, 3, startRatio);
            float bx = at(1, 0, 2, endRatio), by = at(1, 1, 2, endRatio);
            return new Area[]{new Area(c[0], c[1], c[2], c[3], bx, by, ax, ay),
                    new Area(ax, ay, bx, by, c[4], c[5], c[6], c[7])};
        }
        float ax = at(0, 0, 1, startRatio), ay = at(0, 1, 1, startRatio);
        float bx = at(3, 0, 2, endRatio), by = at(3, 1, 2, endRatio);
        return new Area[]{new Area(c[0], c[1], ax, ay, bx, by, c[6], c[7]),
                new Area(ax, ay, c[2], c[3], c[4], c[5], bx, by)};
    }

    /** The outline in a width x height view, each side moved inward by padding. */
    Path toPath(float width, float height, float padding) {
        float[] x = new float[4], y = new float[4], dx = new float[4], dy = new float[4];
        for (int i = 0; i < 4; i++) {
            x[i] = corners[2 * i] * width;
            y[i] = corners[2 * i + 1] * height;
        }
        for (int i = 0; i < 4; i++) {
            dx[i] = x[(i + 1) % 4] - x[i];
            dy[i] = y[(i + 1) % 4] - y[i];
        }
        for (int i = 0; i < 4; i++) {
            // Side i runs clockwise, so (-dy, dx) points inside: move its start point along it.
            float length = (float) Math.hypot(dx[i], dy[i]);
            x[i] -= dy[i] / length * padding;
            y[i] += dx[i] / length * padding;
        }
        Path path = new Path();
        for (int i = 0; i < 4; i++) {
            // Corner i is where the moved sides i-1 and i meet.
            int prev = (i + 3) % 4;
            float t = ((x[i] - x[prev]) * dy[i] - (y[i] - y[prev]) * dx[i]) / (dx[prev] * dy[i] - dy[prev] * dx[i]);
            float px = x[prev] + dx[prev] * t, py = y[prev] + dy[prev] * t;
            if (i == 0) {
                path.moveTo(px, py);
            } else {
                path.lineTo(px, py);
            }
        }
        path.close();
        return path;
    }
}
