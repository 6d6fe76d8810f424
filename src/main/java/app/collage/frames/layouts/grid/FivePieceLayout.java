/*
 * Cut order matters, because slot numbers refer to the areas as the earlier cuts left them.
 */
package app.collage.frames.layouts.grid;

import com.xiaopo.flying.puzzle.Line;

/** Straight layouts for five pieces: two over three, two beside three, five rows. */
public class FivePieceLayout extends GridLayout {
    public FivePieceLayout(int index) {
        super(index);
    }

    @Override
    public void applyLayout() {
        Line.Direction vertical = Line.Direction.VERTICAL;
        Line.Direction horizontal = Line.Direction.HORIZONTAL;
        switch (index) {
            // After the half split and the two rows cut from slot 0, the other half is slot 2,
            // which is cut into three rows: two beside three.
            case 1:
                splitSlot(0, vertical, 0.5f);
                splitSlots(0, 2, horizontal);
                splitSlots(2, 3, horizontal);
                break;
            case 2:
                splitSlots(0, 5, horizontal);
                break;
            default:
                // Slot 1 is cut before slot 0 so that slot 0 keeps its number. Any index but 1 and
                // 2 lands here.
                splitSlot(0, horizontal, 0.5f);
                splitSlots(1, 3, vertical);
                splitSlots(0, 2, vertical);
                break;
        }
    }

    @Override
    public int getSlotCount() {
        return 3;
    }
}
