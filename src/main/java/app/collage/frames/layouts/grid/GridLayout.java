package app.collage.frames.layouts.grid;

import com.xiaopo.flying.puzzle.Line;
import com.xiaopo.flying.puzzle.straight.StraightPuzzleLayout;

/**
 * A collage layout of straight lines: theme `index` of the getSlotCount() themes its class draws
 * for one piece count. Slots are the areas, numbered as the cuts leave them.
 */
public abstract class GridLayout extends StraightPuzzleLayout {
    public int index;

    public GridLayout(int index) {
        this.index = index;
    }

    /** Cuts the slots for theme `index`. */
    public abstract void applyLayout();

    /** How many themes the class has. */
    public abstract int getSlotCount();

    @Override
    public void layout() {
        applyLayout();
    }

    public void splitSlot(int slot, Line.Direction direction, float ratio) {
        addLine(slot, direction, ratio);
    }

    public void splitSlots(int slot, int parts, Line.Direction direction) {
        cutAreaEqualPart(slot, parts, direction);
    }

    public void divideGrid(int slot, int horizontalLines, int verticalLines) {
        cutAreaEqualPart(slot, horizontalLines, verticalLines);
    }

    public void setSize(int slot, float horizontalRatio, float verticalRatio) {
        addCross(slot, horizontalRatio, verticalRatio);
    }
}
