package app.collage.frames.layouts.grid;

/** Straight layouts for eight pieces: four rows of two, two rows of four. */
public class EightPieceLayout extends GridLayout {
    public EightPieceLayout(int index) {
        super(index);
    }

    @Override
    public void applyLayout() {
        if (index == 1) {
            divideGrid(0, 1, 3);
        } else {
            divideGrid(0, 3, 1);
        }
    }

    @Override
    public int getSlotCount() {
        return 2;
    }
}
