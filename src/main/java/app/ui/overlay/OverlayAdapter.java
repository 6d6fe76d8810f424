package app.ui.overlay;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.welritia.picturesque.R;

import app.callbacks.Sticker;
import app.callbacks.StickerListener;
import app.res.ResourceHelper;
import app.text.StringHelper;
import app.util.AppLogger;
import app.util.ScreenScaler;

import java.util.List;

/**
 * Lists overlay stickers and highlights one selected item. Tapping a different item moves the
 * highlight and reports the sticker to the listener.
 */
public class OverlayAdapter extends RecyclerView.e_2<RecyclerView.b0> {

    public final String tag = OverlayAdapter.class.getSimpleName();

    public StickerListener listener;
    public Context context;
    public List<Sticker> overlays;
    public int selectedPosition;


    public OverlayAdapter(Context context, List<Sticker> overlays, StickerListener listener) {
        AppLogger.logError(tag, StringHelper
                .startBuilder("Overlays Adapter has ")
                .append(overlays.size())
                .append(" items").toString());

        this.context = context;
        this.overlays = overlays;
        this.listener = listener;
        // NO_POSITION means no item starts highlighted.
        selectedPosition = RecyclerView.NO_POSITION;
    }

    @Override
    public int a() {
        return overlays.size();
    }

    @Override
    public RecyclerView.b0 g(ViewGroup viewGroup, int viewType) {
        View recipeItem = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.list_overlays_item, viewGroup, false);

        return new OverlayViewHolder(context, recipeItem);
    }

    @Override
    public void f(RecyclerView.b0 vHolder, final int position) {
        final Sticker sticker = overlays.get(position);
        final OverlayViewHolder viewHolder = (OverlayViewHolder) vHolder;
        viewHolder.stickerImage.setImageBitmap(sticker.bitmap);
        viewHolder.stickerImage.setScaleType(ImageView.ScaleType.FIT_CENTER);

        AppLogger.logError(tag, StringHelper
                .startBuilder("last AND current : ")
                .append(selectedPosition)
                .append(" AND ")
                .append(viewHolder.e())
                .toString()
        );

        String tag1 = tag;
        StringHelper.appendIntAndLogInfo(StringHelper.startBuilder("onBindViewHolder: last POS: "), selectedPosition, tag1);
        // Holders are recycled, so both branches must set the background. Otherwise a reused
        // holder would keep an old highlight.
        if (selectedPosition == position) {
            StringHelper.logInfoWithInt("onBindViewHolder: pos: ", position, tag);
            viewHolder.frameLayout.setBackgroundResource(R.drawable.item_border_trans_selected);
        } else {
            StringHelper.logInfoWithInt("onBindViewHolder: pos ELSE: ", position, tag);
            viewHolder.frameLayout.setBackgroundResource(R.drawable.item_border_trans);
        }

        i.j.c.a.a(viewHolder.stickerImage, 0.0F);
        i.j.c.b.b(viewHolder.stickerImage).a(1.0F).c(250L).d();
        viewHolder.stickerImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppLogger.logError(tag, "onClick: ");
                // Tapping the already selected item does nothing. Otherwise the old and new rows
                // are both refreshed so the highlight moves.
                int lastPos = selectedPosition;
                if (lastPos != position) {
                    OverlayAdapter.this.e(lastPos);
                    OverlayAdapter.this.e(position);
                    listener.onStickerSelected(sticker, "Overlays");
                    // The new position is stored only after the listener has been called.
                    selectedPosition = position;
                }
            }
        });
    }

    public static class OverlayViewHolder extends RecyclerView.b0 {

        public ImageView stickerImage;
        public FrameLayout frameLayout;
        public RecyclerView.n_2 frameParams;
        /**
         * Each item gets a fixed width of 90 and side padding of 10, scaled by ScreenScaler.
         */
        public int itemWidth = ScreenScaler.getInstance().scale(90);
        public int itemPadding = ScreenScaler.getInstance().scale(10);

        public OverlayViewHolder(Context context, View v) {
            super(v);
            stickerImage = v.findViewById(R.id.sticker_img);
            frameLayout = v.findViewById(R.id.frm_main);

            ResourceHelper.loadFont(context, R.font.roboto_regular);

            frameParams = ScreenScaler.getInstance().getLayoutParamsFor(frameLayout);
            frameParams.width = itemWidth;

            ScreenScaler.getInstance().scaleView(stickerImage);
            stickerImage.setPadding(itemPadding, 0, itemPadding, 0);
        }
    }
}
