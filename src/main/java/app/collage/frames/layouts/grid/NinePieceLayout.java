/*
 * There are two themes: the default 3 x 3 grid, and a half split into four over five.
 */
package app.collage.frames.layouts.grid;

import com.xiaopo.flying.puzzle.Line;

/** Straight layouts for nine pieces: a 3 x 3 grid, four over five. */
public class NinePieceLayout extends GridLayout {
    public NinePieceLayout(int index) {
        super(index);
    }

    @Override
    public void applyLayout() {
        Line.Direction vertical = Line.Direction.VERTICAL;
        Line.Direction horizontal = Line.Direction.HORIZONTAL;
        switch (index) {
            case 1:
                splitSlot(0, horizontal, 0.5f);
                // Slot 1 is cut first so that slot 0 keeps its number for the four-column cut.
                splitSlots(1, 5, vertical);
                splitSlots(0, 4, vertical);
                break;
            default:
                // Two horizontal and two vertical lines give three rows of three.
                divideGrid(0, 2, 2);
                break;
        }
    }

    @Override
    public int getSlotCount() {
        return 2;
    }
}
