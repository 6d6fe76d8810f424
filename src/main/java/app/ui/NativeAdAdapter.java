/*
 * Feeds a RecyclerView from one mixed list in which ImageSize markers mark ad slots and ImageItem
 * entries mark pictures. getItemViewType maps each entry to a code of 1, 2 or 3.
 * onCreateViewHolder turns that code into a small-ad holder, a medium-ad holder or an image cell.
 * onBindViewHolder then either starts a native ad load or loads the picture with Glide and wires
 * the tap through ItemClickListener, which reads the public listener field when tapped.
 */
package app.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.welritia.picturesque.R;

import app.ads.holder.AdHolderListener;
import app.ads.holder.AdViewHolder;
import app.model.image.ImageItem;
import app.ui.binding.WallCategoryCellBinding;
import app.util.ImageSize;

import java.util.List;

public class NativeAdAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public List<Object> items;
    public Context context;
    public String baseUrl;

    public OnItemClickListener listener;

    public interface OnItemClickListener {
        void onItemClick(ImageItem item);
    }

    public NativeAdAdapter(Context context, String baseUrl, List<Object> list, OnItemClickListener listener) {
        this.context = context;
        this.items = list;
        this.baseUrl = baseUrl;
        this.listener = listener;
    }

    @Override
    public int getItemViewType(int position) {

        // Matching is by reference against the two marker constants, and every other entry gets 3.
        // For example, a list of [ImageItem, TYPE_LARGE, TYPE_SMALL] gives the codes 3, 2, 1.
        // Entries that get code 3 must be ImageItem, because the bind step casts them.
        return (items.get(position) == ImageSize.TYPE_SMALL) ? 1 : ((items.get(position) == ImageSize.TYPE_LARGE) ? 2 : 3);
    }

    /**
     * This is a non-static inner class, so each holder keeps a reference to its adapter;
     * ItemClickListener uses that reference to find the listener.
     */
    public class ItemViewHolder extends RecyclerView.ViewHolder {
        public WallCategoryCellBinding binding;

        public ItemViewHolder(WallCategoryCellBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }

        // The adapter that created this holder.
        public NativeAdAdapter getAdapter() {
            return NativeAdAdapter.this;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Codes 1 and 2 share AdViewHolder and differ only in layout, small or medium. Any other
        // code falls through to the image cell.
        switch (viewType) {
            case 1:
                View adViewSmall = LayoutInflater.from(parent.getContext()).inflate(R.layout.ad_view_small, parent, false);
                return new AdViewHolder(context, adViewSmall);
            case 2:
                View adViewLarge = LayoutInflater.from(parent.getContext()).inflate(R.layout.ad_view_medium, parent, false);
                return new AdViewHolder(context, adViewLarge);
            default:
                // view holder for a normal image item
                WallCategoryCellBinding binding = WallCategoryCellBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
                return new ItemViewHolder(binding);
        }
    }

    @Override
    public long getItemId(int position) {
        // The id is the position itself, so an entry gets a new id whenever items before it are
        // inserted or removed.
        return position;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // Any holder that is not an image cell is treated as an AdViewHolder. A new AdLoader
        // request is built on every bind, so scrolling an ad slot back into view asks for another
        // ad.
        if (!(holder instanceof ItemViewHolder)) {
            AdViewHolder adHolder = (AdViewHolder) holder;
            ImageSize size = (ImageSize) items.get(position);
            Context adContext = adHolder.context;
            // The ad unit id comes from a string resource, read through the holder's context
            // rather than the adapter's.
            String adUnitId = adContext.getResources().getString(R.string.native_ad_id);
            // When an ad arrives it is handed to the holder to fill its views, and
            // AdHolderListener receives the loader's ad events for that same holder.
            UnifiedNativeAd.OnUnifiedNativeAdLoadedListener loadedListener = nativeAd -> adHolder.loadNativeAd(nativeAd);
            AdHolderListener adListener = new AdHolderListener(adHolder);
            AdLoader adLoader = new AdLoader.Builder(adContext, adUnitId).forUnifiedNativeAd(loadedListener)
                    .withAdListener(adListener).build();
            adLoader.loadAd(new AdRequest.Builder().build());
        } else {

            final ItemViewHolder itemViewHolder = (ItemViewHolder) holder;
            final ImageItem item = (ImageItem) items.get(position);

            // The URL is plain concatenation with no separator added. For example, base "img/" and
            // "cat1.gif" give "img/cat1.gif".
            String imageurl = itemViewHolder.getAdapter().baseUrl + item.imageUrl;
            // The test is a case-insensitive substring match anywhere in the URL. So "gifts/a.png"
            // also takes the GIF path, and "a.GIF" does too.
            if (imageurl.toLowerCase().contains("gif")) {
                // Glide.with(view) ties the request to that view's lifecycle, and into() replaces
                // any earlier request on the same ImageView, so a recycled cell does not show a
                // stale picture.
                RequestBuilder gifRequest = Glide.with(itemViewHolder.binding.getRoot()).asGif();
                gifRequest.load(imageurl);
                gifRequest.into(itemViewHolder.binding.imageView);
            } else {
                RequestManager requestManager = Glide.with(itemViewHolder.binding.getRoot());
                RequestBuilder request = requestManager.as(Drawable.class);
                request.load(imageurl);
                // Only non-GIF loads get GlideLoadListener attached.
                request.listener(new GlideLoadListener(itemViewHolder));
                request.into(itemViewHolder.binding.imageView);

            }

            itemViewHolder.binding.categoryName.setText(item.name);

            // A fresh listener is attached on every bind so that a recycled holder reports the
            // item now in it, not the item it showed before.
            itemViewHolder.binding.getRoot().setOnClickListener(new ItemClickListener(itemViewHolder, item));
        }

    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
