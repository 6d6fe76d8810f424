/*
 * A Glide target that collects loaded bitmaps into a list and, once the list holds targetCount of
 * them, adds them as pieces to the collage activity's puzzleView. When the activity has fewer
 * image URIs than the puzzle layout has areas, the collected bitmaps are repeated to fill every
 * area. Each target removes itself from the activity's bitmapTasks after every load, whether or
 * not that load completed the set.
 */
package app.collage;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;

import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.welritia.picturesque.collage.CollageActivity;

import java.util.List;

public class CollageBitmapTarget extends CustomTarget<Bitmap> {
    public final CollageActivity activity;
    public final List bitmaps;
    public final int targetCount;

    public CollageBitmapTarget(CollageActivity activity, List bitmaps, int targetCount ) {
        this.activity = activity;
        this.bitmaps = bitmaps;
        this.targetCount = targetCount;
    }

    @Override
    public void onLoadCleared(Drawable placeholder) {
    }

    @Override
    public void onResourceReady(@NonNull Bitmap resource, Transition<? super Bitmap> transition) {
        bitmaps.add(resource);
        // Pieces are added only once, on the load that brings the list to exactly targetCount;
        // pieces follow the order in which bitmaps were added to the list.
        if (bitmaps.size() == targetCount) {
            // fewer images than layout areas: repeat the loaded bitmaps to fill every area
            if (activity.imageUris.length < activity.puzzleLayout.getAreaCount()) {
                // i % targetCount cycles the bitmaps: with 2 bitmaps and 5 areas the pieces use
                // bitmaps 0, 1, 0, 1, 0.
                for (int i = 0; i < activity.puzzleLayout.getAreaCount(); i++) {
                    activity.puzzleView.addPiece(((Bitmap) bitmaps.get(i % targetCount)));
                }
            } else {
                activity.puzzleView.addPieces(bitmaps);
            }
        }
        activity.bitmapTasks.remove(this);
    }
}
