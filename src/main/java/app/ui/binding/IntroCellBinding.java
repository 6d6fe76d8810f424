/*
 * Holds the three views of an intro list cell: an icon ImageView, a background ImageView behind
 * it, and a name TextView. inflate creates the cell from R.layout.intro_cell.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.welritia.picturesque.R;

public abstract class IntroCellBinding extends ViewDataBinding {
    @NonNull
    public final ImageView iconImage;
    @NonNull
    public final ImageView iconBackground;
    @NonNull
    public final TextView nameText;

    /**
     * The two ImageView parameters come first icon and then background. Swapping them would
     * compile but bind the wrong image views, so callers must keep this order.
     */
    public IntroCellBinding(Object bindingComponent, View root, int localFieldCount, ImageView iconImage, ImageView iconBackground, TextView nameText) {
        super(bindingComponent, root, localFieldCount);
        this.iconImage = iconImage;
        this.iconBackground = iconBackground;
        this.nameText = nameText;
    }

    /**
     * Returns the concrete binding the library picks for R.layout.intro_cell, with all three
     * fields filled.
     */
    public static IntroCellBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        return (IntroCellBinding) ViewDataBinding.<IntroCellBinding>inflateInternal(inflater, R.layout.intro_cell, parent, attachToParent, DataBindingUtil.getDefaultComponent());
    }
}
