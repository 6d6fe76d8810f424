/*
 * Holds the four views of a sticker item, three ImageViews and a ProgressBar, and offers inflate
 * to create it from R.layout.item_sticker through the data binding library. The constructor
 * assigns the fields once.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.welritia.picturesque.R;

public abstract class StickerItemBinding extends ViewDataBinding {
    @NonNull
    public final ImageView stickerImage;
    @NonNull
    public final ImageView iconImage;
    @NonNull
    public final ImageView badgeImage;
    @NonNull
    public final ProgressBar loadingBar;

    /**
     * The three ImageView parameters are matched by position: sticker, then icon, then badge. A
     * swap would compile but bind the wrong images.
     */
    public StickerItemBinding(Object bindingComponent, View root, int localFieldCount, ImageView stickerImage, ImageView iconImage, ImageView badgeImage, ProgressBar loadingBar) {
        super(bindingComponent, root, localFieldCount);
        this.stickerImage = stickerImage;
        this.iconImage = iconImage;
        this.badgeImage = badgeImage;
        this.loadingBar = loadingBar;
    }

    /**
     * Returns the concrete binding the library picks for R.layout.item_sticker, cast to this type.
     * Inflation follows the LayoutInflater rules for parent and attachToParent.
     */
    public static StickerItemBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        return (StickerItemBinding) ViewDataBinding.<StickerItemBinding>inflateInternal(inflater, R.layout.item_sticker, parent, attachToParent, DataBindingUtil.getDefaultComponent());
    }
}
