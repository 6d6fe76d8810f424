/*
 * Builds one of thirteen twelve-slot variants with the inherited GridLayout helpers. Variants 0
 * and 1 use a single divideGrid call, most others first call setSize on slot 0 with fractional
 * sizes and then split two numbered slots at 0.5, and variants 6 and 7 chain splitSlot and
 * splitSlots calls. getSlotCount reports twelve.
 */
package app.sticker.layout;

import app.collage.frames.layouts.grid.GridLayout;
import com.xiaopo.flying.puzzle.Line;

/**
 * Twelve-slot layouts selected by `index` 0–12. Any other value takes the default branch, which
 * repeats variant 2.
 */
public class TwelveSlotLayout extends GridLayout {
    public TwelveSlotLayout(int variant) {
        super(variant);
    }

    @Override
    public void applyLayout() {
        Line.Direction vertical = Line.Direction.VERTICAL;
        Line.Direction horizontal = Line.Direction.HORIZONTAL;

        switch (index) {
            case 0:
                // Variants 0 and 1 pass the same two counts in swapped order, (2, 1) here and (1,
                // 2) below.
                divideGrid(0, 2, 1);
                break;
            case 1:
                divideGrid(0, 1, 2);
                break;
            case 2:
                setSize(0, 0.6666667f, 0.5f);
                // ratio is declared here but scoped to the whole switch, so each later case
                // assigns it before use; jumping straight to a later case skips this initializer.
                float ratio = 0.5f;

                splitSlot(3, vertical, ratio);
                splitSlot(2, vertical, ratio);

                break;
            case 3:
                setSize(0, 0.5f, 0.6666667f);
                ratio = 0.5f;

                splitSlot(3, horizontal, ratio);
                splitSlot(1, horizontal, ratio);

                break;
            case 4:
                setSize(0, 0.5f, 0.33333334f);
                ratio = 0.5f;

                splitSlot(2, horizontal, ratio);
                splitSlot(0, horizontal, ratio);

                break;
            case 5:
                setSize(0, 0.33333334f, 0.5f);
                ratio =  0.5f;
                splitSlot(1, vertical, ratio);
                splitSlot(0, vertical, ratio);
                break;
            case 6:
                ratio = 0.8f;
                splitSlot(0, horizontal, ratio);
                splitSlots(1, 5, vertical);
                break;
            case 7:
                // Variant 7 makes five splits at a quarter, two thirds, a quarter, two thirds and
                // a half; slots 2 and 4 are named only after the earlier calls have run, so keep
                // the calls in this order when editing.
                splitSlot(0, horizontal, 0.25f);
                splitSlot(1, horizontal, 0.6666667f);
                splitSlot(1, vertical, 0.25f);
                splitSlot(2, vertical, 0.6666667f);
                splitSlot(4, vertical, 0.5f);
                break;
            case 8:
                setSize(0, 0.33333334f, 0.33333334f);
                ratio = 0.5f;
                splitSlot(1, vertical, ratio);
                splitSlot(4, horizontal, ratio);
                break;
            case 9:
                setSize(0, 0.6666667f, 0.33333334f);
                ratio = 0.5f;
                splitSlot(3, vertical, ratio);
                splitSlot(0, horizontal, ratio);

                break;
            case 10:
                setSize(0, 0.6666667f, 0.6666667f);
                ratio = 0.5f;
                splitSlot(2, vertical, ratio);
                splitSlot(1, horizontal, ratio);
                break;
            case 11:
                setSize(0, 0.33333334f, 0.6666667f);
                ratio = 0.5f;
                splitSlot(3, horizontal, ratio);
                splitSlot(0, vertical, ratio);
                break;
            case 12:
                setSize(0, 0.33333334f, 0.33333334f);
                ratio = 0.5f;
                splitSlot(2, horizontal, ratio);
                splitSlot(1, vertical, ratio);
                break;
            default:
                setSize(0, 0.6666667f, 0.5f);
                ratio = 0.5f;
                splitSlot(3, vertical, ratio);
                splitSlot(2, vertical, ratio);

                break;
        }
    }

    @Override
    public int getSlotCount() {
        return 12;
    }

}
