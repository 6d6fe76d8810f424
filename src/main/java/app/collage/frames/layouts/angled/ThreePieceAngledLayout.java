/*
 * Each theme draws two slanted lines. The first cuts the whole collage, and the second cuts area 1
 * of the two that the first cut leaves, which gives three pieces.
 */
package app.collage.frames.layouts.angled;

import com.xiaopo.flying.puzzle.Line;

/** Slanted layouts for three pieces: one over two, three columns, one beside two. */
public class ThreePieceAngledLayout extends AngledLayout {
    public ThreePieceAngledLayout(int index) {
        super(index);
    }

    @Override
    public void layout() {
        // Index 0, and any index other than 1 and 2, takes the default: one over two.
        switch (index) {
            case 1:
                addLine(0, Line.Direction.VERTICAL, 0.35f, 0.3f);
                addLine(1, Line.Direction.VERTICAL, 0.5f, 0.55f);
                break;
            case 2:
                addLine(0, Line.Direction.VERTICAL, 0.5f, 0.4f);
                addLine(1, Line.Direction.HORIZONTAL, 0.5f, 0.6f);
                break;
            default:
                addLine(0, Line.Direction.HORIZONTAL, 0.55f, 0.45f);
                addLine(1, Line.Direction.VERTICAL, 0.4f, 0.6f);
                break;
        }
    }

    @Override
    public int getSlotCount() {
        return 3;
    }
}
