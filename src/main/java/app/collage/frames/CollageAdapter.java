/*
 * Previews are set up once per holder in onCreateViewHolder and refilled in onBindViewHolder from
 * the same position of `layouts` and `itemData`. A tap goes to select, which moves the highlight
 * and reports the chosen entry of `layoutData` to layoutListener. selectedIndex is the one state
 * that binding and tapping share, so the highlight follows it on each rebind.
 */
package app.collage.frames;

import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.welritia.picturesque.R;
import com.xiaopo.flying.puzzle.PuzzleLayout;
import com.xiaopo.flying.puzzle.PuzzleView;

import app.collage.frames.layouts.angled.AngledLayout;
import app.collage.frames.layouts.grid.GridLayout;

import java.util.List;

/**
 * The collage layouts as small previews (outlines of `layouts`, or `itemData`'s bitmaps in them),
 * the selected one marked. A tap selects that item's layout from `layoutData`.
 */
public class CollageAdapter extends RecyclerView.Adapter<CollageAdapter.LayoutHolder> {
    public List<PuzzleLayout> layouts;
    /**
     * Its size is the item count, and `layouts` is read at the same positions, so `layouts` must
     * hold at least as many entries.
     */
    public List<PuzzleLayout> layoutData;
    public List<Bitmap> itemData;
    public int selectedIndex;
    /**
     * Invoked on every tap without a null check, so it must be set before the list can be tapped.
     */
    public LayoutListener layoutListener;

    public interface LayoutListener {
        void onLayoutSelected(PuzzleLayout layout, int themeIndex, int selectedIndex);
    }

    public static class LayoutHolder extends RecyclerView.ViewHolder {
        public final PuzzleView preview;

        public LayoutHolder(View itemView) {
            super(itemView);
            preview = itemView.findViewById(R.id.puzzle_preview);
        }
    }

    @NonNull
    @Override
    public LayoutHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutHolder holder = new LayoutHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.collage_layout_item, parent, false));
        holder.preview.setNeedDrawLine(true);
        holder.preview.setLineSize(2);
        holder.preview.setPiecePadding(3);
        // The position is read when the tap happens, not here, because a holder is reused for
        // other rows.
        holder.itemView.setOnClickListener(view -> select(holder.getAdapterPosition()));
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull LayoutHolder holder, int position) {
        // Clearing first keeps a reused preview from showing the pieces of the row it held before.
        holder.preview.clearPieces();
        holder.preview.setPuzzleLayout(layouts.get(position));
        if (itemData != null) {
            holder.preview.addPieces(itemData);
        }
        holder.itemView.setBackgroundResource(position == selectedIndex ? R.drawable.subcate_active : 0);
    }

    @Override
    public int getItemCount() {
        return layoutData == null ? 0 : layoutData.size();
    }

    private void select(int position) {
        // The old row and the new one are both redrawn, so the old row drops the highlight and the
        // new one gets it.
        notifyItemChanged(selectedIndex);
        selectedIndex = position;
        notifyItemChanged(position);
        PuzzleLayout layout = layoutData.get(position);
        // Straight and slanted layouts carry their theme number, and any other layout type reports
        // theme 0.
        int themeIndex = layout instanceof GridLayout ? ((GridLayout) layout).index : layout instanceof AngledLayout ? ((AngledLayout) layout).index : 0;
        layoutListener.onLayoutSelected(layout, themeIndex, position);
    }
}
