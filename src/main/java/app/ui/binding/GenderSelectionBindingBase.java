/*
 * Abstract typed view holder for activity_fashion. A concrete subclass finds the views and passes
 * them all to the constructor. The constructor stores each view in a final field and attaches the
 * included action bar's binding as a child of this one.
 */
package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.databinding.ViewDataBinding;

import com.google.android.gms.ads.AdView;
import com.welritia.picturesque.customViews.DashboardItemView;
import com.welritia.picturesque.memes.AutoFitTextView;
import com.welritia.picturesque.sticker.StickerView;

/**
 * Typed views of activity_fashion (FashionActivity): the action bar (toolbar), the picture with its
 * captions and sticker canvas in the top row, the boys and girls buttons below, the banner and the
 * save button.
 */
public abstract class GenderSelectionBindingBase extends ViewDataBinding {
    /**
     * Typed as the abstract ActionBarBinding, so whichever concrete action_bar binding the
     * subclass creates can be stored here.
     */
    public final ActionBarBinding toolbar;
    public final AdView adView;
    public final AutoFitTextView bottomText;
    public final DashboardItemView saveButton;
    public final FrameLayout canvasFrame;
    public final ImageView girlsButton;
    public final ImageView boysButton;
    public final LinearLayout allContainLayout;
    public final LinearLayout femaleLayout;
    public final LinearLayout topLayout;
    public final FrameLayout rootFrame;
    public final LinearLayout maleLayout;
    public final LinearLayout secondLayout;
    public final ImageView previewImage;
    public final StickerView stickerView;
    public final AutoFitTextView topText;

    public GenderSelectionBindingBase(Object bindingComponent, View root, int localFieldCount, ActionBarBinding toolbar, AdView adView, AutoFitTextView bottomText, DashboardItemView saveButton, FrameLayout canvasFrame, ImageView girlsButton, ImageView boysButton, LinearLayout allContainLayout, LinearLayout femaleLayout, LinearLayout topLayout, FrameLayout rootFrame, LinearLayout maleLayout, LinearLayout secondLayout, ImageView previewImage, StickerView stickerView, AutoFitTextView topText) {
        // localFieldCount comes from the subclass and sizes the array of field listeners the base
        // class keeps for observed fields.
        super(bindingComponent, root, localFieldCount);
        this.toolbar = toolbar;
        // setContainedBinding links the toolbar's binding to this one. Its rebind requests are
        // then routed through this binding instead of being scheduled on their own.
        setContainedBinding(this.toolbar);
        this.adView = adView;
        this.bottomText = bottomText;
        this.saveButton = saveButton;
        this.canvasFrame = canvasFrame;
        this.girlsButton = girlsButton;
        this.boysButton = boysButton;
        this.allContainLayout = allContainLayout;
        this.femaleLayout = femaleLayout;
        this.topLayout = topLayout;
        this.rootFrame = rootFrame;
        this.maleLayout = maleLayout;
        this.secondLayout = secondLayout;
        this.previewImage = previewImage;
        this.stickerView = stickerView;
        this.topText = topText;
    }
}
