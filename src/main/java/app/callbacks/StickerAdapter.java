/*
 * Shows stickers in a RecyclerView. onCreateViewHolder inflates the item layout, and each holder
 * sizes its image and label once from scaled pixel values. onBindViewHolder then sets the
 * sticker's bitmap, fades it in and sends taps to the listener with the tapped sticker. The
 * adapter keeps a reference to the caller's list, so the item count and bound items follow
 * whatever that list holds at bind time.
 */
package app.callbacks;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.welritia.picturesque.R;
import com.nineoldandroids.view.ViewHelper;
import com.nineoldandroids.view.ViewPropertyAnimator;

import app.util.AppLogger;
import app.util.ScreenScaler;
import app.util.TypefaceCache;

import java.util.List;

public class StickerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public Context context;
    public StickerListener listener;
    public List<Sticker> stickers;

    /**
     * The list is stored by reference, not copied, and stickers.size() is read here, so a null
     * list fails at construction.
     */
    public StickerAdapter(Context context, List<Sticker> stickers, StickerListener listener) {
        AppLogger.logError("b","Sticker Adapter has "+stickers.size()+" items");
        this.context = context;
        this.stickers = stickers;
        this.listener = listener;
    }
    @Override
    public int getItemCount() {
        return stickers.size();
    }
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final Sticker sticker = stickers.get(position);
        // The cast holds because onCreateViewHolder is the only place holders are made, and it
        // always returns a StickerViewHolder.
        StickerViewHolder viewHolder = (StickerViewHolder) holder;

        // A sticker whose file failed to decode has a null bitmap, which leaves the image empty.
        viewHolder.image.setImageBitmap(sticker.bitmap);
        viewHolder.image.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // The label is hidden on every bind, so its sizing in the holder has no visible effect
        // while this line stays.
        viewHolder.name.setVisibility(View.GONE);

        viewHolder.frame.setBackgroundResource(R.drawable.item_border);

        // This edits the image's existing params in place, and the cast requires the image's
        // parent to be a FrameLayout.
        FrameLayout.LayoutParams p = (FrameLayout.LayoutParams) viewHolder.image.getLayoutParams();
        p.gravity = Gravity.CENTER;

        // fade the sticker in
        ViewHelper.setAlpha(viewHolder.image, 0f);
        // Alpha is set to 0 first because recycled views keep the alpha from their last fade. The
        // 250 ms fade therefore replays on every bind, including rebinds while scrolling.
        ViewPropertyAnimator.animate(viewHolder.image).alpha(1f).setDuration(250L).start();

        // The listener captures the sticker bound at this position. A rebind replaces it, so a
        // recycled view never reports an older sticker. The type passed is always "Sticker".
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppLogger.logError("b"," Sticker onClick: ");
                listener.onStickerSelected(sticker, "Sticker");
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_sticker_item, parent, false);

        // The holder gets the adapter's context, not the parent's, to build its typeface cache.
        return new StickerViewHolder(context, view);
    }

    /**
     * Finds the item's views and applies fixed sizes once per inflated view, so binding only
     * changes content. The size fields are computed from the scaler when each holder is created;
     * for example, the frame width is scaleWidth(100).
     */
    public static class StickerViewHolder extends RecyclerView.ViewHolder  {
        public FrameLayout.LayoutParams params;
        public RecyclerView.LayoutParams frameParams;
        public TypefaceCache fontHolder;
        public ImageView image;
        public TextView name;
        public FrameLayout frame;

        public int containerWidth = ScreenScaler.getInstance().scaleWidth(100);
        public int nameHeight = ScreenScaler.getInstance().scaleHeight(30);

        public int imageWidth = ScreenScaler.getInstance().scaleWidth(70);
        public int imageHeight = ScreenScaler.getInstance().scaleHeight(60);

        public int marginHorizontal = ScreenScaler.getInstance().scaleHeight(4);
        public int marginBottom = ScreenScaler.getInstance().scaleHeight(4);
        public int marginTop = ScreenScaler.getInstance().scaleHeight(52);

        public int imagePadding = ScreenScaler.getInstance().scaleWidth(10);

        public float nameTextSize = ScreenScaler.getInstance().scaleTextSize(20);

        public StickerViewHolder(Context c, View view) {
            super(view);
            image = view.findViewById(R.id.sticker_img);
            name = view.findViewById(R.id.sticker_name);
            frame = view.findViewById(R.id.frm_main);

            fontHolder = new TypefaceCache(c);

            frameParams = ScreenScaler.getInstance().getRecyclerLayoutParams(frame);
            // Only the frame's width is forced; its height stays as the layout set it.
            frameParams.width = containerWidth;

            params = ScreenScaler.getInstance().getFrameLayoutParams(image);
            params.width = imageWidth;
            params.height = imageHeight;
            image.setPadding(imagePadding, 0, imagePadding, 0);

            // params is reassigned here, so after construction the field refers to the label's
            // params, not the image's.
            params = ScreenScaler.getInstance().getFrameLayoutParams(name);
            params.height = nameHeight;
            params.setMargins(marginHorizontal,marginTop, marginHorizontal, marginBottom);

            // The size is applied in raw pixels because nameTextSize has already been scaled.
            name.setTextSize(TypedValue.COMPLEX_UNIT_PX, nameTextSize);
            name.setTypeface(fontHolder.regular);
        }
    }
}
