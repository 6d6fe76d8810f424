/*
 * Shows the stickers of one pack behind a leading "add" tile. The count is the number of stickers
 * plus one, so an empty pack still shows the add tile at position 0. Position 0 starts adding a
 * sticker, and each later tile shows the sticker at position - 1 and asks to delete it when
 * tapped. Both actions go through StickerPackDetailsActivity.EditActions, which
 * StickerEditListener extends, so its default methods forward them to onAddClick and
 * onDeleteClick.
 */
package app.sticker;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.welritia.picturesque.R;
import com.welritia.picturesque.wa_activity.StickerPackDetailsActivity;

import app.sticker.pack2.StickerImage;
import app.sticker.pack2.StickerPack;

public class StickerPreviewAdapter extends RecyclerView.Adapter {
    public final LayoutInflater inflater;
    public StickerEditListener listener;
    public StickerPack pack;

    public StickerPreviewAdapter(LayoutInflater inflater, StickerPack pack, StickerEditListener listener) {
        this.inflater = inflater;
        this.listener = listener;
        this.pack = pack;
    }

    @Override
    public int getItemCount() {
        return pack.stickers.size() + 1;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        StickerImageViewHolder holder = (StickerImageViewHolder) viewHolder;

        // Tiles are recycled between the add slot and sticker slots, so each branch clears what
        // the other sets: image or background.
        if (position==0){
            holder.image.setImageResource(0);
            holder.image.setBackgroundResource(R.drawable.add_sticker_drawable);

            // The cast always holds because StickerEditListener extends EditActions; onAddSticker
            // reaches onAddClick unless the listener overrides it.
            holder.image.setOnClickListener(view -> ((StickerPackDetailsActivity.EditActions) listener).onAddSticker());
        }else {
            // Position 0 is the add tile, so position 3 shows pack.stickers.get(2).
            int index = position - 1;
            StickerImage sticker = pack.stickers.get(index);
            holder.image.setBackgroundResource(0);
            // The error icon is set first and then replaced by the sticker's image from its URI.
            holder.image.setImageResource(R.drawable.icn_error);
            holder.image.setImageURI(sticker.imageUri);
            // onDeleteSticker forwards to onDeleteClick with the sticker captured at this bind,
            // unless the listener overrides it.
            holder.image.setOnClickListener(view -> ((StickerPackDetailsActivity.EditActions) listener).onDeleteSticker(sticker));
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View root = inflater.inflate(R.layout.sticker_image, parent, false);

        StickerImageViewHolder viewHolder = new StickerImageViewHolder(root);

        ViewGroup.LayoutParams layoutParams = viewHolder.image.getLayoutParams();
        viewHolder.image.setLayoutParams(layoutParams);
        return viewHolder;
    }

    /**
     * Holds the single ImageView used by both the add tile and the sticker tiles.
     */
    public class StickerImageViewHolder extends RecyclerView.ViewHolder {

        public ImageView image;

        public StickerImageViewHolder(@NonNull View itemView) {
            super(itemView);

            image = itemView.findViewById(R.id.sticker_preview);
        }
    }
}
