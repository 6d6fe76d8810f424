/*
 * Stand-in for the PuzzleView library's StraightPuzzleLayout (com.flying.xiaopo:puzzle, not
 * served): a layout whose lines run straight across an area.
 */
package com.xiaopo.flying.puzzle.straight;

import com.xiaopo.flying.puzzle.Line;
import com.xiaopo.flying.puzzle.PuzzleLayout;

public abstract class StraightPuzzleLayout extends PuzzleLayout {
    /** A line across the area at position, at ratio of its height (horizontal) or width (vertical). */
    protected void addLine(int position, Line.Direction direction, float ratio) {
        cut(position, direction, ratio, ratio);
    }

    /** Cuts the area at position into part equal areas side by side. */
    protected void cutAreaEqualPart(int position, int part, Line.Direction direction) {
        for (int i = 0; i < part - 1; i++) {
            addLine(position + i, direction, 1f / (part - i));
        }
    }

    /** Cuts the area at position into a grid of equal cells by hSize horizontal and vSize vertical lines. */
    protected void cutAreaEqualPart(int position, int hSize, int vSize) {
        cutAreaEqualPart(position, hSize + 1, Line.Direction.HORIZONTAL);
        for (int row = hSize; row >= 0; row--) {
            cutAreaEqualPart(position + row, vSize + 1, Line.Direction.VERTICAL);
        }
    }

    /** A horizontal and a vertical line crossing in the area at position: four areas, row by row. */
    protected void addCross(int position, float horizontalRatio, float verticalRatio) {
        addLine(position, Line.Direction.HORIZONTAL, horizontalRatio);
        addLine(position + 1, Line.Direction.VERTICAL, verticalRatio);
        addLine(position, Line.Direction.VERTICAL, verticalRatio);
    }
}
