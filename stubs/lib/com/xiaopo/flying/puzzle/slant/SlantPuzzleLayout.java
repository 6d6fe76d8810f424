/*
 * Stand-in for the PuzzleView library's SlantPuzzleLayout (com.flying.xiaopo:puzzle, not
 * served): a layout whose lines may run slanted across an area.
 */
package com.xiaopo.flying.puzzle.slant;

import com.xiaopo.flying.puzzle.Line;
import com.xiaopo.flying.puzzle.PuzzleLayout;

public abstract class SlantPuzzleLayout extends PuzzleLayout {
    /**
     * A line across the area at position from startRatio along its left (horizontal) or top
     * (vertical) side to endRatio along the opposite side.
     */
    protected void addLine(int position, Line.Direction direction, float startRatio, float endRatio) {
        cut(position, direction, startRatio, endRatio);
    }
}
