/*
 * Theme 0 is the 2 x 2 grid, and themes 1 to 4 are the rows, the columns and the two
 * one-plus-three splits: five in all, as getSlotCount says.
 */
package app.collage.frames.layouts.grid;

import com.xiaopo.flying.puzzle.Line;

/** Straight layouts for four pieces: a 2 x 2 grid, four rows, four columns, one over three, one beside three. */
public class FourPieceLayout extends GridLayout {
    public FourPieceLayout(int index) {
        super(index);
    }

    @Override
    public void applyLayout() {
        Line.Direction vertical = Line.Direction.VERTICAL;
        Line.Direction horizontal = Line.Direction.HORIZONTAL;
        switch (index) {
            case 1:
                splitSlots(0, 4, horizontal);
                break;
            case 2:
                splitSlots(0, 4, vertical);
                break;
            case 3:
                // The half cut leaves slots 0 and 1. Slot 1 is then cut into three columns while
                // slot 0 stays whole: one over three.
                splitSlot(0, horizontal, 0.5f);
                splitSlots(1, 3, vertical);
                break;
            case 4:
                splitSlot(0, vertical, 0.5f);
                splitSlots(1, 3, horizontal);
                break;
            default:
                // One horizontal and one vertical line through slot 0 give two rows of two.
                divideGrid(0, 1, 1);
                break;
        }
    }

    @Override
    public int getSlotCount() {
        return 5;
    }
}
