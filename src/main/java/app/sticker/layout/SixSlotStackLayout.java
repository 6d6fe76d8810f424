/*
 * Chooses one of six stacked variants from the inherited index. Variants 0 and 1 call splitSlots
 * on slot 0 with a count of 3, horizontally or vertically, and variants 2 to 5 make two half
 * splits in crossed directions.
 */
package app.sticker.layout;

import app.collage.frames.layouts.grid.GridLayout;
import com.xiaopo.flying.puzzle.Line;

public class SixSlotStackLayout extends GridLayout {


    public SixSlotStackLayout(int variantIndex) {
        super(variantIndex);
    }

    @Override
    public void applyLayout() {
        Line.Direction vertical = Line.Direction.VERTICAL;
        Line.Direction horizontal = Line.Direction.HORIZONTAL;
        switch (index) {
            case 0:
                splitSlots(0 , 3 , horizontal);
                break;
            case 1:
                splitSlots(0 , 3 , vertical);
                break;
            // Cases 2 and 4 make the same two calls in opposite order, so the code treats call
            // order as part of the variant; the second call's slot number, 0 or 1, is given after
            // the first split has run.
            case 2:
                splitSlot(0, horizontal, 0.5f);
                splitSlot(0, vertical, 0.5f);
                break;
            case 3:
                splitSlot(0, horizontal, 0.5f);
                splitSlot(1, vertical, 0.5f);
                break;
            case 4:
                splitSlot(0, vertical, 0.5f);
                splitSlot(0, horizontal, 0.5f);
                break;
            case 5:
                splitSlot(0, vertical, 0.5f);
                splitSlot(1, horizontal, 0.5f);
                break;
            default:
                splitSlots(0 , 3 , horizontal);
                break;
        }
    }

    @Override
    public int getSlotCount() {
        return 6;
    }
}
