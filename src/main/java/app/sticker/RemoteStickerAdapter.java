/*
 * Lists the images of a downloaded StickerPack, one tile per ImageItem in data.stickers. Glide
 * loads each tile from baseUrl joined with the item's relative imageUrl. onCreateViewHolder
 * inflates the sticker_image layout with the supplied inflater, and onBindViewHolder points the
 * holder's preview at the matching item.
 */
package app.sticker;

import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.welritia.picturesque.R;

import com.bumptech.glide.Glide;

import app.model.image.ImageItem;
import app.sticker.pack.StickerPack;

public class RemoteStickerAdapter extends RecyclerView.Adapter {
    public final LayoutInflater inflater;
    public String baseUrl;
    public StickerPack data;

    public RemoteStickerAdapter(LayoutInflater inflater, String baseUrl, StickerPack stickerPack) {
        this.inflater = inflater;
        this.baseUrl = baseUrl;
        this.data = stickerPack;
    }

    @Override
    public int getItemCount() {
        // Read on each call, so replacing data or its stickers list followed by a notify call
        // changes the count.
        return data.stickers.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        RemoteStickerViewHolder holder = (RemoteStickerViewHolder) viewHolder;
        ImageItem sticker = data.stickers.get(position);

        Log.d("RemoteStickerPreviewAdapter", "onBindViewHolder: " + sticker.imageUrl);

        // Plain string concatenation with no separator added: base "files/" and item "a.webp" give
        // "files/a.webp", so one side must supply the slash.
        String url = baseUrl + sticker.imageUrl;
        // Glide.with(view) ties the request to the view's lifecycle, and into() on a recycled view
        // cancels the load it started earlier, so a fast scroll does not show a stale sticker.
        Glide.with(holder.preview).as(Drawable.class).load(url).into(holder.preview);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View root = inflater.inflate(R.layout.sticker_image, parent, false);


        RemoteStickerViewHolder viewHolder = new RemoteStickerViewHolder(root);

        return viewHolder;
    }

    /**
     * Holds the tile's preview ImageView, looked up once per inflation.
     */
    public class RemoteStickerViewHolder extends RecyclerView.ViewHolder {

        public ImageView preview;

        public RemoteStickerViewHolder(@NonNull View itemView) {
            super(itemView);

            preview = itemView.findViewById(R.id.sticker_preview);
        }
    }
}
