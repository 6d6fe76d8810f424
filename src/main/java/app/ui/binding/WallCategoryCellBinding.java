package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.welritia.picturesque.R;

public abstract class WallCategoryCellBinding extends ViewDataBinding {
  // views
  public final com.welritia.picturesque.utils.CustomCornerImageVew imageView;
  public final android.widget.TextView categoryName;

  /**
   * imageView and categoryName differ in type, so a wrong argument order would not compile.
   */
  public WallCategoryCellBinding(Object _bindingComponent, View _root, int _localFieldCount
      , com.welritia.picturesque.utils.CustomCornerImageVew imageView
      , android.widget.TextView categoryName
  ) {
    super(_bindingComponent, _root, _localFieldCount);
        this.imageView = imageView;
        this.categoryName = categoryName;
  }

  /**
   * Hands the wall_category_cell layout, the parent and attachToRoot to inflateInternal along
   * with the default component, then casts the result. A result of any other type throws ClassCastException.
   */
  public static WallCategoryCellBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
      return (WallCategoryCellBinding) ViewDataBinding.inflateInternal(inflater, R.layout.wall_category_cell, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

}
