/*
 * Abstract binding for the stickers_fragment layout. Its constructor stores eight views in public
 * final fields after ViewDataBinding is built: four AppCompatTextViews, two RecyclerViews, a
 * constraint Group and a TextView. Because the class is abstract, callers get an instance through
 * the static inflate(), which inflates the layout with the default component. A concrete subclass
 * must pass the views in parameter order.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.welritia.picturesque.R;

public abstract class StickersFragmentBinding extends ViewDataBinding {
  // views
  public final androidx.appcompat.widget.AppCompatTextView addToWhatsAppButton;
  public final androidx.appcompat.widget.AppCompatTextView packCreatorName;
  public final androidx.appcompat.widget.AppCompatTextView packName;
  public final androidx.recyclerview.widget.RecyclerView categoryList;
  public final androidx.recyclerview.widget.RecyclerView stickerList;
  public final androidx.constraintlayout.widget.Group topGroup;
  public final android.widget.TextView noDataText;
  public final androidx.appcompat.widget.AppCompatTextView errorText;

  public StickersFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount
      , androidx.appcompat.widget.AppCompatTextView addToWhatsAppButton
      , androidx.appcompat.widget.AppCompatTextView packCreatorName
      , androidx.appcompat.widget.AppCompatTextView packName
      , androidx.recyclerview.widget.RecyclerView categoryList
      , androidx.recyclerview.widget.RecyclerView stickerList
      , androidx.constraintlayout.widget.Group topGroup
      , android.widget.TextView noDataText
      , androidx.appcompat.widget.AppCompatTextView errorText
  ) {
    // ViewDataBinding must be built before any field is set, because fields are final and assigned
    // only here.
    super(_bindingComponent, _root, _localFieldCount);
        this.addToWhatsAppButton = addToWhatsAppButton;
        this.packCreatorName = packCreatorName;
        this.packName = packName;
        this.categoryList = categoryList;
        this.stickerList = stickerList;
        // topGroup is a constraint Group, so it only references other views by id rather than
        // containing them.
        this.topGroup = topGroup;
        this.noDataText = noDataText;
        this.errorText = errorText;
  }

  /**
   * Hands the stickers_fragment layout, the parent and attachToRoot to inflateInternal along
   * with the default component, then casts the result. A result of any other type throws ClassCastException.
   */
  public static StickersFragmentBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
      return (StickersFragmentBinding) ViewDataBinding.inflateInternal(inflater, R.layout.stickers_fragment, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

}
