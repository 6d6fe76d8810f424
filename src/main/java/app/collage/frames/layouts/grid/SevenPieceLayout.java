/*
 * Both themes halve the collage and then cut the two halves into three and four equal parts. They
 * differ only in the direction of the cuts.
 */
package app.collage.frames.layouts.grid;

import com.xiaopo.flying.puzzle.Line;

/** Straight layouts for seven pieces: three over four, three beside four. */
public class SevenPieceLayout extends GridLayout {
    public SevenPieceLayout(int index) {
        super(index);
    }

    @Override
    public void applyLayout() {
        Line.Direction vertical = Line.Direction.VERTICAL;
        Line.Direction horizontal = Line.Direction.HORIZONTAL;
        switch (index) {
            case 1:
                splitSlot(0, vertical, 0.5f);
                // Slot 1 is cut before slot 0 so that slot 0 keeps its number. Index 0, and any
                // index other than 1, takes the default: three over four.
                splitSlots(1, 4, horizontal);
                splitSlots(0, 3, horizontal);
                break;
            default:
                splitSlot(0, horizontal, 0.5f);
                splitSlots(1, 4, vertical);
                splitSlots(0, 3, vertical);
                break;
        }
    }

    @Override
    public int getSlotCount() {
        return 2;
    }
}
