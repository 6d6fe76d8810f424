/*
 * Lists wall categories as cells of a name and an image. It reads paired titles and drawable ids
 * given at construction and binds each cell through IntroCellBinding.
 */
package app.ui;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.ui.binding.IntroCellBinding;

import java.util.ArrayList;
import java.util.List;

public class WallCategoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public ArrayList<String> titles;
    public int[] imageIds;

    public WallCategoryAdapter(List<String> titles, int[] imageIds) {
        // The titles are copied, but the id array is kept as given, so later changes to it show on
        // the next bind.
        this.titles = new ArrayList<>(titles);
        this.imageIds = imageIds;
        // Item ids come from the image ids, so two categories that share an image would get the
        // same stable id.
        setHasStableIds(true);
    }

    @Override
    public int getItemCount() {
        // The count comes from titles, so imageIds needs at least that many entries.
        return titles.size();
    }

    @Override
    public long getItemId(int position) {
        // The drawable id becomes the long item id, the same way ImageTitleAdapter does it.
        return imageIds[position];
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        WallCategoryViewHolder viewHolder = (WallCategoryViewHolder) holder;
        int imageId = imageIds[position];
        final String title = titles.get(position);
        viewHolder.binding.nameText.setText(title);
        // The drawable is set as the view's background, which stretches to the view's bounds,
        // rather than as its image source.
        viewHolder.binding.iconImage.setBackgroundResource(imageId);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        IntroCellBinding binding = IntroCellBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
        WallCategoryViewHolder itemViewHolder = new WallCategoryViewHolder(binding);
        return itemViewHolder;
    }


    public static class WallCategoryViewHolder extends RecyclerView.ViewHolder {

        public IntroCellBinding binding;

        public WallCategoryViewHolder(IntroCellBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }
}
