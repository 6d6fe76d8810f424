package app.collage.frames.layouts.angled;

import com.xiaopo.flying.puzzle.slant.SlantPuzzleLayout;

/**
 * A collage layout of slanted lines: theme `index` of the getSlotCount() themes its class draws
 * for one piece count.
 */
public abstract class AngledLayout extends SlantPuzzleLayout {
    public int index;

    public AngledLayout(int index) {
        this.index = index;
    }

    /** How many themes the class has. */
    public abstract int getSlotCount();
}
