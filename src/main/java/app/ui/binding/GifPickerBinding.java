/*
 * Holds the views of a picker screen: the included action bar binding, a category RecyclerView,
 * and a horizontal scroll row with two options. Each option is a LinearLayout holding an ImageView
 * button and a TextView label. All fields are final and set once by the constructor.
 */
package app.ui.binding;

import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public abstract class GifPickerBinding extends ViewDataBinding {
    @NonNull
    public final ImageView createNewButton;
    @NonNull
    public final ImageView gifButton;
    @NonNull
    public final ActionBarBinding actionBar;
    @NonNull
    public final LinearLayout createNewLayout;
    @NonNull
    public final LinearLayout gifLayout;
    @NonNull
    public final HorizontalScrollView optionScroll;
    @NonNull
    public final RecyclerView categoryList;
    @NonNull
    public final TextView createNewText;
    @NonNull
    public final TextView gifText;

    /**
     * Arguments are matched by position. The paired ImageView, LinearLayout and TextView
     * parameters could be swapped without a compile error, so callers must keep this order.
     */
    public GifPickerBinding(Object bindingComponent, View root, int localFieldCount, ImageView createNewButton, ImageView gifButton, ActionBarBinding actionBar, LinearLayout createNewLayout, LinearLayout gifLayout, HorizontalScrollView optionScroll, RecyclerView categoryList, TextView createNewText, TextView gifText) {
        super(bindingComponent, root, localFieldCount);
        this.createNewButton = createNewButton;
        this.gifButton = gifButton;
        this.actionBar = actionBar;
        // Links the included action bar binding to this parent binding.
        this.setContainedBinding(this.actionBar);
        this.createNewLayout = createNewLayout;
        this.gifLayout = gifLayout;
        this.optionScroll = optionScroll;
        this.categoryList = categoryList;
        this.createNewText = createNewText;
        this.gifText = gifText;
    }
}
