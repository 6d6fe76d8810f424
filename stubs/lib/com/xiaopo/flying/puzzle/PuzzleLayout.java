/*
 * Stand-in for the PuzzleView library's PuzzleLayout (com.flying.xiaopo:puzzle, not served): a
 * layout starts as one area filling the view and its layout() cuts it into the pieces' areas.
 */
package com.xiaopo.flying.puzzle;

import java.util.ArrayList;
import java.util.List;

public abstract class PuzzleLayout {
    private final List<Area> areas = new ArrayList<>();

    /** Cuts the areas with the subclass's lines. */
    public abstract void layout();

    /** The areas, laid out on first use. */
    List<Area> getAreas() {
        if (areas.isEmpty()) {
            areas.add(new Area(0, 0, 1, 0, 1, 1, 0, 1));
            layout();
        }
        return areas;
    }

    public int getAreaCount() {
        return getAreas().size();
    }

    /** Replaces the area at position by its two parts, the first at position, the second after it. */
    protected void cut(int position, Line.Direction direction, float startRatio, float endRatio) {
        Area[] parts = areas.get(position).split(direction, startRatio, endRatio);
        areas.set(position, parts[0]);
        areas.add(position + 1, parts[1]);
    }
}
