/*
 * Picks one of six grid variants from the inherited index and applies it by calling splitSlot once
 * on slot 0, with the variant deciding the direction and ratio; getSlotCount reports six slots.
 */
package app.sticker.layout;

import app.collage.frames.layouts.grid.GridLayout;
import com.xiaopo.flying.puzzle.Line;

public class SixSlotRatioLayout extends GridLayout {

    /**
     * Split ratio for variants 0 and 1 and for the default branch; setting it before applyLayout
     * runs changes only those, while variants 2 to 5 keep their fixed one-third and two-thirds
     * ratios.
     */
    public float ratio = 0.5f;

    public SixSlotRatioLayout(int variantIndex) {
        super(variantIndex);
    }

    @Override
    public void applyLayout() {
        Line.Direction vertical = Line.Direction.VERTICAL;
        Line.Direction horizontal = Line.Direction.HORIZONTAL;
        switch (index) {
            case 0:
                splitSlot(0 , horizontal , ratio);
                break;
            case 1:
                splitSlot(0, vertical, ratio);
                break;
            case 2:
                splitSlot(0, horizontal, 0.33333334f);
                break;
            case 3:
                splitSlot(0, horizontal, 0.6666667f);
                break;
            case 4:
                splitSlot(0, vertical, 0.33333334f);
                break;
            case 5:
                splitSlot(0, vertical, 0.6666667f);
                break;
            default:
                splitSlot(0, horizontal, ratio);
                break;
        }
    }

    @Override
    public int getSlotCount() {
        return 6;
    }
}
