/*
 * Shows a list of bitmaps in a RecyclerView, each in a fixed-size frame inflated from gif_item
 * with a close button. The constructor copies the array into the adapter's own list, so that list,
 * not the array, decides what is shown. Each bind fades the image in and wires the close button to
 * the listener's onRemoveClick, passing the item's position at click time. GifViewHolder sizes the
 * frame, the image padding and the close button from screen-scaled values when the holder is
 * created.
 */
package app.gif.callbacks;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.welritia.picturesque.R;
import com.welritia.picturesque.gif.GifActivity;

import app.util.AppLogger;
import app.util.ScreenScaler;
import com.nineoldandroids.view.ViewHelper;
import com.nineoldandroids.view.ViewPropertyAnimator;

import java.util.ArrayList;
import java.util.Collections;

public class GifAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public final String logTag = GifAdapter.class.getSimpleName();
    /**
     * Backing list read by getItemCount and onBindViewHolder; code that removes an entry must also
     * notify the adapter so RecyclerView stays in step.
     */
    public ArrayList<Bitmap> bitmaps = new ArrayList<>();
    public Context context;
    public GifSelectListener listener;

    public GifAdapter(Context context, Bitmap[] bitmaps, GifSelectListener listener) {
        AppLogger.logError(this.logTag, "GIF ADAPTER " + bitmaps.length + " items");
        this.context = context;
        this.listener = listener;
        // Only the array's references are added to the list; the array itself is not kept.
        Collections.addAll(this.bitmaps, bitmaps);
    }

    @Override
    public int getItemCount() {
        return bitmaps.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((GifViewHolder) holder).imageView.setImageBitmap(
                bitmaps.get(holder.getAdapterPosition()));
        ((GifViewHolder) holder).imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);

        // Alpha is set to 0 before the 250 ms animation to 1, so every bind, including one on a
        // recycled holder, fades in from fully transparent. The close listener below reads
        // getAdapterPosition when clicked, so it passes the current position after earlier
        // removals, and it casts listener to GifActivity.RemoveClickListener, so a listener of any
        // other type throws ClassCastException on click.
        ViewHelper.setAlpha(((GifViewHolder) holder).imageView, 0f);
        ViewPropertyAnimator.animate(((GifViewHolder) holder).imageView).alpha(1f).setDuration(250L).start();
        ((GifViewHolder) holder).closeButton.setOnClickListener(view -> ((GifActivity.RemoveClickListener) this.listener).onRemoveClick(holder.getAdapterPosition()));
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // With attachToRoot false the parent only supplies layout params; RecyclerView attaches
        // the view itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.gif_item, parent, false);

        // The adapter's context is passed on because the holder loads a font with it.
        return new GifViewHolder(this.context, view);
    }


    public static class GifViewHolder extends RecyclerView.ViewHolder {


        /**
         * Base units are converted per holder through the ScreenScaler singleton, width-type
         * values with scaleWidth and height-type values with scaleHeight.
         */
        public int imageWidth = ScreenScaler.getInstance().scaleWidth(112);
        public int imageHeight = ScreenScaler.getInstance().scaleHeight(112);
        public int margin = ScreenScaler.getInstance().scaleWidth(10);
        public int paddingHorizontal = ScreenScaler.getInstance().scaleWidth(2);
        public int paddingVertical = ScreenScaler.getInstance().scaleHeight(2);

        public int closeHeight = ScreenScaler.getInstance().scaleHeight(36);
        public int closeWidth = ScreenScaler.getInstance().scaleWidth(36);
        public ImageView imageView;
        public ImageView closeButton;
        public FrameLayout.LayoutParams closeLayoutParams;
        public RecyclerView.LayoutParams frameLayoutParams;

        public GifViewHolder(Context context, View itemView) {
            super(itemView);
            this.imageView = (ImageView) itemView.findViewById(R.id.gif_img);
            this.closeButton = (ImageView) itemView.findViewById(R.id.gif_img_close);
            // The loaded font is not used further
            ResourcesCompat.getFont(context, R.font.roboto_regular);
            // The frame gets the scaled 112 by 112 size and equal scaled left and right margins of
            // 10; top and bottom margins stay as returned.
            this.frameLayoutParams = ScreenScaler.getInstance().getRecyclerLayoutParams(itemView.findViewById(R.id.frm_main));
            this.frameLayoutParams.width = this.imageWidth;
            this.frameLayoutParams.height = this.imageHeight;
            frameLayoutParams.rightMargin = frameLayoutParams.leftMargin = this.margin;

            this.closeLayoutParams = ScreenScaler.getInstance().getFrameLayoutParams(this.imageView);
            // Padding of a scaled 2 on each side insets the bitmap inside its frame.
            this.imageView.setPadding(this.paddingHorizontal, this.paddingVertical, this.paddingHorizontal, this.paddingVertical);

            // The field ends up holding the close button's params, sized to a scaled 36 by 36
            // square.
            this.closeLayoutParams = ScreenScaler.getInstance().getFrameLayoutParams(this.closeButton);
            this.closeLayoutParams.height = this.closeHeight;
            this.closeLayoutParams.width = this.closeWidth;

        }
    }
}
