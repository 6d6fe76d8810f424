/*
 * Lists overlay stickers as bitmap tiles in a RecyclerView and tracks one selected tile. Each bind
 * draws the bitmap, picks the selected or plain border by comparing the row with selectedPosition,
 * and fades the image in. A tap on an unselected tile redraws the old and new rows, tells the
 * StickerListener with the source "Overlays", and records the new selection. The holder sizes
 * every tile through ScreenScaler when it is created.
 */
package app.ui.overlay;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.welritia.picturesque.R;
import com.nineoldandroids.view.ViewHelper;
import com.nineoldandroids.view.ViewPropertyAnimator;

import app.callbacks.Sticker;
import app.callbacks.StickerListener;
import app.res.ResourceHelper;
import app.text.StringHelper;
import app.util.AppLogger;
import app.util.ScreenScaler;

import java.util.List;

public class OverlayAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public final String tag = OverlayAdapter.class.getSimpleName();

    public StickerListener listener;
    public Context context;
    public List<Sticker> overlays;
    /**
     * Adapter position of the selected tile, or RecyclerView.NO_POSITION until a tile is tapped.
     * It is the only selection state, and every bind reads it.
     */
    public int selectedPosition;


    public OverlayAdapter(Context context, List<Sticker> overlays, StickerListener listener) {
        AppLogger.logError(tag, StringHelper
                .startBuilder("Overlays Adapter has ")
                .append(overlays.size())
                .append(" items").toString());

        this.context = context;
        this.overlays = overlays;
        this.listener = listener;
        selectedPosition = RecyclerView.NO_POSITION;
    }

    @Override
    public int getItemCount() {
        return overlays.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View recipeItem = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.list_overlays_item, viewGroup, false);

        return new OverlayViewHolder(context, recipeItem);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder vHolder, final int position) {
        final Sticker sticker = overlays.get(position);
        final OverlayViewHolder viewHolder = (OverlayViewHolder) vHolder;
        viewHolder.stickerImage.setImageBitmap(sticker.bitmap);
        viewHolder.stickerImage.setScaleType(ImageView.ScaleType.FIT_CENTER);

        AppLogger.logError(tag, StringHelper
                .startBuilder("last AND current : ")
                .append(selectedPosition)
                .append(" AND ")
                .append(viewHolder.getAdapterPosition())
                .toString()
        );

        String tag1 = tag;
        StringHelper.appendIntAndLogInfo(StringHelper.startBuilder("onBindViewHolder: last POS: "), selectedPosition, tag1);
        // Rows are recycled, so both branches must set the background; otherwise a reused view
        // could keep the selected border from an earlier row.
        if (selectedPosition == position) {
            StringHelper.logInfoWithInt("onBindViewHolder: pos: ", position, tag);
            viewHolder.frameLayout.setBackgroundResource(R.drawable.item_border_trans_selected);
        } else {
            StringHelper.logInfoWithInt("onBindViewHolder: pos ELSE: ", position, tag);
            viewHolder.frameLayout.setBackgroundResource(R.drawable.item_border_trans);
        }

        // Alpha is reset to 0 before the 250 ms fade to 1, so every bind, including the rebind
        // after a selection change, fades the image in again.
        ViewHelper.setAlpha(viewHolder.stickerImage, 0.0F);
        ViewPropertyAnimator.animate(viewHolder.stickerImage).alpha(1.0F).setDuration(250L).start();
        viewHolder.stickerImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppLogger.logError(tag, "onClick: ");
                // Example: with tile 2 selected, tapping tile 5 rebinds rows 2 and 5 and reports
                // sticker 5, while tapping 5 again does nothing because lastPos equals position.
                // The rebinds run on a later layout pass, so they already see selectedPosition set
                // to 5.
                int lastPos = selectedPosition;
                if (lastPos != position) {
                    OverlayAdapter.this.notifyItemChanged(lastPos);
                    OverlayAdapter.this.notifyItemChanged(position);
                    listener.onStickerSelected(sticker, "Overlays");
                    selectedPosition = position;
                }
            }
        });
    }

    public static class OverlayViewHolder extends RecyclerView.ViewHolder {

        public ImageView stickerImage;
        public FrameLayout frameLayout;
        public RecyclerView.LayoutParams frameParams;
        /**
         * Width and side padding come from ScreenScaler.scaleWidth applied to 90 and 10, and are
         * fixed for each holder when it is created.
         */
        public int itemWidth = ScreenScaler.getInstance().scaleWidth(90);
        public int itemPadding = ScreenScaler.getInstance().scaleWidth(10);

        public OverlayViewHolder(Context context, View v) {
            super(v);
            stickerImage = v.findViewById(R.id.sticker_img);
            frameLayout = v.findViewById(R.id.frm_main);

            ResourceHelper.getFont(context, R.font.roboto_regular);

            // The scaled item width is written into the frame's RecyclerView layout params, so
            // every tile gets the same width.
            frameParams = ScreenScaler.getInstance().getRecyclerLayoutParams(frameLayout);
            frameParams.width = itemWidth;

            ScreenScaler.getInstance().applyScale(stickerImage);
            stickerImage.setPadding(itemPadding, 0, itemPadding, 0);
        }
    }
}
