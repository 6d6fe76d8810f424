/*
 * Lists the user's local sticker packs, showing each pack's name, its publisher and a tray icon.
 * Tapping a row opens StickerPackDetailsActivity for that pack. The share, delete and edit buttons
 * forward to the listener, which each click casts to StickerShareHandler. Row views are looked up
 * once in StickerPackViewHolder and refilled on every bind.
 */
package app.sticker;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.welritia.picturesque.R;
import com.welritia.picturesque.wa_activity.StickerPackDetailsActivity;

import app.sticker.pack.StickerShareHandler;
import app.sticker.pack2.StickerPack;

import java.util.List;

public class StickerPackAdapter extends RecyclerView.Adapter {
    public List<StickerPack> packs;
    /**
     * The object passed must also be a StickerShareHandler, or the cast in each button click
     * throws ClassCastException.
     */
    public PackActionListener listener;

    public StickerPackAdapter(List<StickerPack> packs, PackActionListener listener) {
        this.packs = packs;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return packs.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        StickerPackViewHolder holder = (StickerPackViewHolder) viewHolder;
        StickerPack pack = packs.get(position);

        holder.packName.setText(pack.name);
        // A publisher "X" shows as "by X".
        holder.creatorName.setText(String.format("by %s", pack.publisher));
        // The lambda captures this bind's pack, so a recycled row opens the pack it currently
        // shows.
        holder.root.setOnClickListener(view -> openPackDetails(pack, view));

        // Packs without a tray image URI get the bg_pack_item drawable, which also clears the icon
        // left by a recycled row.
        if (pack.getTrayImageUri() != null) holder.trayImage.setImageURI(pack.getTrayImageUri());
        else holder.trayImage.setImageResource(R.drawable.bg_pack_item);

        // Share carries no pack; onDeletePack and onEditPack receive the pack bound to this row.
        holder.shareButton.setOnClickListener(view -> ((StickerShareHandler) listener).onShare());
        holder.deleteButton.setOnClickListener(view -> ((StickerShareHandler) listener).onDeletePack(pack));
        holder.editButton.setOnClickListener(view -> ((StickerShareHandler) listener).onEditPack(pack));
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View root = LayoutInflater.from(parent.getContext()).inflate(R.layout.sticker_pack_list_item, parent, false);

        return new StickerPackViewHolder(root);
    }

    /**
     * Only the pack's identifier is passed under "sticker_pack", so the details screen has to find
     * the pack by that id; "show_up_button" is always true here. It uses the view's context, so it
     * works from any row without holding an activity.
     */
    public static void openPackDetails(StickerPack pack, View root) {
        Context context = root.getContext();
        Intent stickerDetail = new Intent(context, StickerPackDetailsActivity.class);
        stickerDetail.putExtra("show_up_button", true);
        stickerDetail.putExtra("sticker_pack", pack.identifier);
        context.startActivity(stickerDetail);
    }

    /**
     * Caches the row's six views once per inflation so binding avoids repeated findViewById calls.
     */
    public class StickerPackViewHolder extends RecyclerView.ViewHolder {

        public View root;
        public ImageView trayImage;
        public TextView packName;
        public TextView creatorName;
        public ImageView editButton;
        public ImageView deleteButton;
        public ImageView shareButton;

        public StickerPackViewHolder(@NonNull View itemView) {
            super(itemView);
            root = itemView;
            trayImage = root.findViewById(R.id.tray_image);
            packName = root.findViewById(R.id.pack_name);
            creatorName = root.findViewById(R.id.pack_creator_name);
            editButton = root.findViewById(R.id.image_edit);
            deleteButton = root.findViewById(R.id.image_delete);
            shareButton = root.findViewById(R.id.image_share);
        }
    }
}
