/*
 * Shows the help screen as a vertical list of sections, each with a title, an optional icon and a
 * nested list of named tool icons. Section data sits in four parallel tables read by adapter
 * position. Binding a section hands its row of names and icons to a new ImageTitleAdapter in the
 * nested RecyclerView, whose layout manager the holder sets once.
 */
package app.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welritia.picturesque.R;

import java.util.Arrays;
import java.util.List;

public class HelpSectionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Titles, section icons, item names and item icons share one index, so a new section needs an
     * entry at the same position in all four tables.
     */
    public List<String> sectionTitles = Arrays.asList("Edit", "Enhance", "Others");
    /**
     * A 0 here means the section has no icon, as for "Others", and onBindViewHolder hides the icon
     * view for it.
     */
    public int[] sectionIcons = {
            R.drawable.ic_edit,
            R.drawable.maincate_enhance,
            0
    };

    public List<List<String>> sectionItems = Arrays.asList(
            Arrays.asList("Add Text", "Crop", "Orientation", "Trim", "Memes", "Draw"),
            Arrays.asList("Adjust", "Vignette", "Red Eye", "Splash", "Blur", "Focus"),
            Arrays.asList("Stickers", "Female", "Male", "Effects", "Frames", "Overlays")
    );
    /**
     * Each row must be as long as the matching row of sectionItems, because ImageTitleAdapter
     * counts rows by name and reads icons by the same position.
     */
    public int[][] itemIcons = {
            {R.drawable.ic_addtext, R.drawable.ic_crop, R.drawable.ic_orientation, R.drawable.ic_trim, R.drawable.ic_memes, R.drawable.ic_draw},
            {R.drawable.ic_adjust, R.drawable.ic_vignette, R.drawable.ic_redeye, R.drawable.ic_splash, R.drawable.ic_blur, R.drawable.ic_focus},
            {R.drawable.ic_stickers, R.drawable.icn_female, R.drawable.icn_male, R.drawable.maincate_effects, R.drawable.ic_frames, R.drawable.ic_overlays}
    };

    @Override
    public int getItemCount() {
        // The count comes from sectionItems alone, so a shorter title or icon table would throw
        // during bind.
        return sectionItems.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        HelpViewHolder helpViewHolder = (HelpViewHolder) holder;
        List<String> items = sectionItems.get(position);
        int[] icons = itemIcons[position];
        final String title = sectionTitles.get(position);
        int sectionIconId = sectionIcons[position];
        // Holders are recycled, so both branches set visibility. Otherwise a holder that was
        // hidden for "Others" would stay hidden when it shows a section that has an icon.
        if (sectionIconId == 0) {
            helpViewHolder.icon.setVisibility(View.GONE);
        } else {
            helpViewHolder.icon.setImageResource(sectionIconId);
            helpViewHolder.icon.setVisibility(View.VISIBLE);
        }
        helpViewHolder.title.setText(title);
        // A new adapter on each bind replaces the section the recycled holder showed before.
        helpViewHolder.helpList.setAdapter(new ImageTitleAdapter(items, icons));
        // Without this check, every rebind of a recycled holder would stack another divider on the
        // nested list.
        if (helpViewHolder.helpList.getItemDecorationCount() == 0) {
            helpViewHolder.helpList.addItemDecoration(new DividerItemDecoration(helpViewHolder.itemView.getContext(), DividerItemDecoration.VERTICAL));
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(
                parent.getContext()).inflate(R.layout.help_screen_1, parent, false);
        HelpViewHolder helpViewHolder = new HelpViewHolder(v);
        return helpViewHolder;
    }

    public class HelpViewHolder extends RecyclerView.ViewHolder {

        public ImageView icon;
        public TextView title;
        public RecyclerView helpList;

        public HelpViewHolder(View v) {
            super(v);
            icon = v.findViewById(com.karumi.dexter.R.id.icon);
            title = v.findViewById(R.id.tvTitle);
            helpList = v.findViewById(R.id.helpList);
            itemView.getContext();
            // Set once when the holder is created, since the same nested list view is reused for
            // every section it binds.
            helpList.setLayoutManager(
                    new LinearLayoutManager(itemView.getContext()));
        }
    }
}
