/*
 * Lists help tools as rows of a name and an icon. It reads paired lists of titles and drawable ids
 * given at construction and fills each row through view binding.
 */
package app.ui;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.ui.binding.HelpCellBinding;

import java.util.ArrayList;
import java.util.List;

public class ImageTitleAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public ArrayList<String> titles;
    public int[] imageIds;

    public ImageTitleAdapter(List<String> titles, int[] imageIds) {
        // The titles are copied into a new list; the icon array is kept as passed.
        this.titles = new ArrayList<>(titles);
        this.imageIds = imageIds;
        // Stable ids come from the icon ids, so every icon id in one list must be different.
        setHasStableIds(true);
    }

    @Override
    public int getItemCount() {
        // imageIds must hold at least as many entries as titles, or binding a row reads past the
        // end of the array.
        return titles.size();
    }

    @Override
    public long getItemId(int position) {
        // The drawable resource id becomes the row's long item id. For example, the "Crop" row's
        // id is the value of R.drawable.ic_crop.
        return imageIds[position];
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ItemViewHolder itemViewHolder = (ItemViewHolder) holder;
        int imageId = imageIds[position];
        final String title = titles.get(position);
        itemViewHolder.binding.nameText.setText(title);
        // The icon is set as the image source, unlike WallCategoryAdapter, which sets it as a
        // background.
        itemViewHolder.binding.iconImage.setImageResource(imageId);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        HelpCellBinding v = HelpCellBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
        ItemViewHolder itemViewHolder = new ItemViewHolder(v);
        return itemViewHolder;
    }


    public static class ItemViewHolder extends RecyclerView.ViewHolder {

        public HelpCellBinding binding;

        public ItemViewHolder(HelpCellBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }
}
