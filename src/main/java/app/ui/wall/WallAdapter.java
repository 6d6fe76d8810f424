package app.ui.wall;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.welritia.picturesque.R;

import app.model.image.ImageItem;
import app.util.AppLogger;
import i.d.a.h_2;
import i.d.a.m.u.r_2;
import i.d.a.q.j.j_2;

import java.util.List;

public class WallAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Static, so every adapter shares one baseUrl; building a new adapter changes the URLs of any
     * existing one.
     */
    public static String baseUrl;
    public List<ImageItem> items;

    public WallAdapter(String baseUrl, List<ImageItem> items, Context context) {
        this.items = items;
        this.baseUrl = baseUrl;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_wall_of_day, parent, false);
        return new WallViewHolder(view);
    }

    /**
     * Item ids are just positions.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Returning the position makes every row its own view type, so a holder is never reused at
        // a different position.
        return position;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder1, final int position) {
        final i.d.a.m.b imageEncodeFormat = i.d.a.m.b.PREFER_ARGB_8888;

        WallViewHolder holder = (WallViewHolder) holder1;

        // A baseUrl of "host/img/" and an imageUrl of "a.gif" give "host/img/a.gif".
        String imageUrl = baseUrl + items.get(position).imageUrl;
        AppLogger.logError("EndlessAdapter", "onBindViewHolder: " + position + " --> " + imageUrl);

        // Any URL with "gif" anywhere in it, in any case and including the base part, takes this
        // branch.
        if (imageUrl.toLowerCase().contains("gif")) {

            h_2 request = i.d.a.b.e(holder.image.getContext()).k();
            // the URL to load
            request.J = imageUrl;
            request.M = true;
            h_2 image = request.b(i.d.a.q.g_2.w(240000).j(Integer.MIN_VALUE, Integer.MIN_VALUE).g(imageEncodeFormat));

            image.w(new i.d.a.q.f_2() {
                        @Override
                        public boolean k(@Nullable r_2 e, Object model, j_2 target, boolean isFirstResource) {
                            // On failure the progress bar is made visible, so it stays on screen
                            // after a failed GIF load.
                            holder.progress.setVisibility(View.VISIBLE);
                            return false;
                        }

                        @Override
                        public boolean d(Object resource, Object model, j_2 target, i.d.a.m.a dataSource, boolean isFirstResource) {
                            i.d.a.m.w.g.c gifDrawable = (i.d.a.m.w.g.c) resource;

                            // The bar is hidden only on success.
                            holder.progress.setVisibility(View.GONE);

                            return false;
                        }
                    });
            image.C(holder.image);
        } else {
            h_2 request = i.d.a.b.e(holder.image.getContext())
                    .g();
            // the URL to load
            request.J = imageUrl;
            request.M = true;
            h_2 image = request.b(i.d.a.q.g_2.w(240000).j(Integer.MIN_VALUE, Integer.MIN_VALUE).g(imageEncodeFormat));

            image.w(new i.d.a.q.f_2() {
                @Override
                public boolean k(@Nullable r_2 e, Object model, j_2 target, boolean isFirstResource) {
                    holder.progress.setVisibility(View.VISIBLE);
                    AppLogger.logError("EndlessAdapter", "onLoadFailed: " + e.getMessage() + "  string :- " + e.toString());
                    return false;
                }

                @Override
                public boolean d(Object resource, Object model, j_2 target, i.d.a.m.a dataSource, boolean isFirstResource) {
                    Bitmap bitmap = (Bitmap) resource;
                    return false;
                }
            });
            // In this branch the bitmap and the hidden progress bar are set in this target
            // callback, not in the listener above.
            image.z(
            new i.d.a.q.j.c() {
                @Override
                public void b(Object resource, i.d.a.q.k.d_2 transition) {
                    holder.image.setImageBitmap((Bitmap) resource);
                    holder.progress.setVisibility(View.GONE);
                }

                @Override
                public void h(@Nullable Drawable placeholder) {

                }
            }
            );
        }
    }


    @Override
    public int getItemCount() {
        return items.size();
    }


    /**
     * Returns the relative path; getImageUrl returns it with baseUrl in front.
     */
    public String getImageName(int position) {
        return items.get(position).imageUrl;
    }

    public String getImageUrl(int position) {
        return baseUrl + items.get(position).imageUrl;
    }


    public static class WallViewHolder extends RecyclerView.ViewHolder {
        public ImageView image;
        public ProgressBar progress;

        public WallViewHolder(View itemView) {
            super(itemView);

            image = (ImageView) itemView.findViewById(com.karumi.dexter.R.id.image);
            progress = (ProgressBar) itemView.findViewById(R.id.wall_image_progress);
        }

    }

}
