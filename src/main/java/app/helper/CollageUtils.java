/*
 * Builds the list of layout themes offered for a piece count, and draws a finished collage view
 * into a bitmap. getLayouts picks the layout classes for the count and hands each constructor to
 * addThemes. addThemes builds theme 0 to learn how many themes the class has, then builds the rest
 * by index.
 */
package app.helper;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.xiaopo.flying.puzzle.PuzzleLayout;
import com.xiaopo.flying.puzzle.PuzzleView;

import app.collage.frames.layouts.angled.AngledLayout;
import app.collage.frames.layouts.angled.ThreePieceAngledLayout;
import app.collage.frames.layouts.angled.TwoPieceAngledLayout;
import app.collage.frames.layouts.grid.EightPieceLayout;
import app.collage.frames.layouts.grid.FivePieceLayout;
import app.collage.frames.layouts.grid.FourPieceLayout;
import app.collage.frames.layouts.grid.GridLayout;
import app.collage.frames.layouts.grid.NinePieceLayout;
import app.collage.frames.layouts.grid.SevenPieceLayout;
import app.collage.frames.layouts.grid.SinglePieceLayout;
import app.sticker.layout.SixSlotRatioLayout;
import app.sticker.layout.SixSlotStackLayout;
import app.sticker.layout.TwelveSlotLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.function.IntFunction;

public class CollageUtils {

    /**
     * Every theme of the layouts with pieceCount areas, straight ones first; empty for a count
     * without layouts (the picker allows 1 to 9).
     */
    public static List<PuzzleLayout> getLayouts(int pieceCount) {
        List<PuzzleLayout> layouts = new ArrayList<>();
        // Counts outside 1 to 9 match no case and leave the list empty. For example, 4 gives
        // FourPieceLayout themes 0 to 4, which is five layouts.
        switch (pieceCount) {
            case 1:
                addThemes(layouts, SinglePieceLayout::new);
                break;
            case 2:
                addThemes(layouts, SixSlotRatioLayout::new);
                addThemes(layouts, TwoPieceAngledLayout::new);
                break;
            case 3:
                addThemes(layouts, SixSlotStackLayout::new);
                addThemes(layouts, ThreePieceAngledLayout::new);
                break;
            case 4:
                addThemes(layouts, FourPieceLayout::new);
                break;
            case 5:
                addThemes(layouts, FivePieceLayout::new);
                break;
            case 6:
                addThemes(layouts, TwelveSlotLayout::new);
                break;
            case 7:
                addThemes(layouts, SevenPieceLayout::new);
                break;
            case 8:
                addThemes(layouts, EightPieceLayout::new);
                break;
            case 9:
                addThemes(layouts, NinePieceLayout::new);
                break;
        }
        return layouts;
    }

    /** Adds theme 0 up to the class's theme count. */
    private static void addThemes(List<PuzzleLayout> layouts, IntFunction<PuzzleLayout> theme) {
        PuzzleLayout first = theme.apply(0);
        // The factory must build a GridLayout or an AngledLayout, since anything else fails this
        // cast. The first layout is reused as theme 0 instead of being built twice.
        int count = first instanceof GridLayout ? ((GridLayout) first).getSlotCount() : ((AngledLayout) first).getSlotCount();
        layouts.add(first);
        for (int i = 1; i < count; i++) {
            layouts.add(theme.apply(i));
        }
    }

    /** The view as drawn on screen, in a bitmap of its size. */
    public static Bitmap createBitmap(PuzzleView view) {
        // The view must already be laid out, because a width or height of 0 makes
        // Bitmap.createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }
}
