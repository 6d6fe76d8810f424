package app.collage.frames.layouts.angled;

import com.xiaopo.flying.puzzle.Line;

/** Slanted layouts for two pieces: side by side (leaning either way) or one over the other. */
public class TwoPieceAngledLayout extends AngledLayout {
    public TwoPieceAngledLayout(int index) {
        super(index);
    }

    @Override
    public void layout() {
        switch (index) {
            case 1:
                addLine(0, Line.Direction.VERTICAL, 0.6f, 0.4f);
                break;
            case 2:
                addLine(0, Line.Direction.HORIZONTAL, 0.6f, 0.4f);
                break;
            default:
                addLine(0, Line.Direction.VERTICAL, 0.4f, 0.6f);
                break;
        }
    }

    @Override
    public int getSlotCount() {
        return 3;
    }
}
