/*
 * RecyclerView adapter that shows bitmaps as scaled 112 by 112 thumbnails, each with a close
 * button. The constructor copies the given array into its own ArrayList, so later changes to that
 * list leave the caller's array untouched. Each bind fades the image in and sends a close tap to
 * ImageItemListenerImpl.removeImageAt with the row's current adapter position. The adapter never
 * removes items itself. ImageViewHolder sizes the row, the padding and the close button from
 * ScreenScaler values.
 */
package app.slideshow.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.nineoldandroids.view.ViewHelper;
import com.nineoldandroids.view.ViewPropertyAnimator;
import com.welritia.picturesque.R;

import app.res.ResourceHelper;
import app.text.StringHelper;
import app.util.AppLogger;
import app.util.ScreenScaler;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Image adapter.
 */
public class ImageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public final String tag = ImageAdapter.class.getSimpleName();
    public ImageItemListener listener;
    /**
     * The only source of rows: getItemCount and onBindViewHolder both read it, and this class
     * never calls notify methods, so code that changes it must notify the adapter itself.
     */
    public ArrayList<Bitmap> bitmaps = new ArrayList<>();
    public Context context;

    /**
     * bitmaps must not be null, because its length is read for the log before anything else.
     */
    public ImageAdapter(Context context, Bitmap[] bitmaps, ImageItemListener listener) {
		AppLogger.logError(tag, StringHelper.startBuilder("IMAGE ADAPTER ")
				.append(bitmaps.length).append(" items").toString()
		);
        this.context = context;
        this.listener = listener;
        // Copies the references, not the bitmaps, so both the array and this list point at the
        // same Bitmap objects.
        Collections.addAll(this.bitmaps, bitmaps);
    }

    @Override
    public int getItemCount() {
        return this.bitmaps.size();
    }

    /**
     * Binds a row. Shows the bitmap at holder.getAdapterPosition(), fades it in, and wires its
     * close button to removal.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ImageViewHolder viewHolder = (ImageViewHolder) holder;
        viewHolder.imageView.setImageBitmap(this.bitmaps.get(holder.getAdapterPosition()));
        viewHolder.imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // Alpha is reset to 0 on every bind, so a recycled holder that was already visible fades
        // in again instead of popping in.
        ViewHelper.setAlpha(viewHolder.imageView, 0.0f);

        // The fade from 0 to 1 takes 250 ms.
        ViewPropertyAnimator.animate(viewHolder.imageView).alpha(1.0f).setDuration(250L).start();

        // the listener interface declares no methods, so the click goes through its implementation
        viewHolder.closeButton.setOnClickListener(view -> ((ImageItemListenerImpl) this.listener).removeImageAt(holder.getAdapterPosition()));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup container, int position) {
        View itemView = LayoutInflater
                .from(container.getContext())
                .inflate(R.layout.slide_show_image_item, container, false);
        // The holder gets the adapter's stored context rather than the container's, and uses it
        // only for the getFont call.
        return new ImageViewHolder(this.context, itemView);
    }

    public static class ImageViewHolder extends RecyclerView.ViewHolder {
        public ImageView imageView;
        public RecyclerView.LayoutParams itemLayoutParams;
        public ImageView closeButton;
        public FrameLayout.LayoutParams imageLayoutParams;
        /**
         * These initializers run right after super(itemView) and before the constructor body, so
         * all the sizes are ready when the body applies them. Each goes through ScreenScaler, so a
         * base 112 becomes whatever the scaler maps it to on this screen.
         */
        public int thumbWidth = ScreenScaler.getInstance().scaleWidth(112);
        public int thumbHeight = ScreenScaler.getInstance().scaleHeight(112);
        public int margin = ScreenScaler.getInstance().scaleWidth(10);
        public int padX = ScreenScaler.getInstance().scaleWidth(2);
        public int padY = ScreenScaler.getInstance().scaleHeight(2);
        public int closeHeight = ScreenScaler.getInstance().scaleHeight(36);
        public int closeWidth = ScreenScaler.getInstance().scaleWidth(36);

        public ImageViewHolder(Context context, View itemView) {
            super(itemView);
            this.imageView = itemView.findViewById(R.id.vid_img);
            this.closeButton = itemView.findViewById(R.id.vid_img_close);
            ResourceHelper.getFont(context, R.font.roboto_regular);

            this.itemLayoutParams = ScreenScaler.getInstance()
                    .getRecyclerLayoutParams(itemView.findViewById(R.id.frm_main));
            // The row gets a fixed thumbnail size with equal left and right margins, 10 scaled
            // units on each side.
            this.itemLayoutParams.width = this.thumbWidth;
            this.itemLayoutParams.height = this.thumbHeight;
            this.itemLayoutParams.leftMargin = this.margin;
            this.itemLayoutParams.rightMargin = this.margin;

            this.imageLayoutParams = ScreenScaler.getInstance()
                    .getFrameLayoutParams(this.imageView);
            // The scaled padding of 2 on each side keeps the image slightly inset inside its
            // frame.
            this.imageView.setPadding(this.padX, this.padY, this.padX, this.padY);

            // The field is reused here: from now on it holds the close button's params, not the
            // image view's.
            this.imageLayoutParams = ScreenScaler.getInstance()
                    .getFrameLayoutParams(this.closeButton);
            this.imageLayoutParams.height = this.closeHeight;
            this.imageLayoutParams.width = this.closeWidth;
        }
    }
}
