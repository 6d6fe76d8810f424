/*
 * Holds the two views of a help list cell, an icon ImageView and a name TextView. inflate creates
 * the cell from R.layout.help_cell through the data binding library.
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

public abstract class HelpCellBinding extends ViewDataBinding {
    @NonNull
    public final ImageView iconImage;
    @NonNull
    public final TextView nameText;

    public HelpCellBinding(Object bindingComponent, View root, int localFieldCount, ImageView iconImage, TextView nameText) {
        super(bindingComponent, root, localFieldCount);
        this.iconImage = iconImage;
        this.nameText = nameText;
    }

    /**
     * Returns the concrete binding the library picks for R.layout.help_cell, with both fields
     * already filled. Inflation follows the LayoutInflater rules for parent and attachToParent.
     */
    public static HelpCellBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        return (HelpCellBinding) ViewDataBinding.<HelpCellBinding>inflateInternal(inflater, R.layout.help_cell, parent, attachToParent, DataBindingUtil.getDefaultComponent());
    }
}
