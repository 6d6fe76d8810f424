package app.collage.frames.layouts.grid;

/** The one layout for a single piece: it fills the whole collage. */
public class SinglePieceLayout extends GridLayout {
    public SinglePieceLayout(int index) {
        super(index);
    }

    @Override
    public void applyLayout() {
    }

    @Override
    public int getSlotCount() {
        return 1;
    }
}
