/*
 * Abstract holder for a row's six views, two TextViews and four ImageViews. Each is stored once in
 * a public final field after ViewDataBinding's constructor returns. The subclass decides which
 * view reaches which parameter, so the parameter order here is the contract between them.
 */
package app.ui.binding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

public abstract class ImageRowBindingBase extends ViewDataBinding {
  // views
  public final android.widget.TextView viewAllButton;
  public final android.widget.ImageView imageView1;
  public final android.widget.ImageView imageView2;
  public final android.widget.ImageView imageView3;
  public final android.widget.ImageView imageView4;
  public final android.widget.TextView titleText;

  public ImageRowBindingBase(Object _bindingComponent, View _root, int _localFieldCount
      , android.widget.TextView viewAllButton
      , android.widget.ImageView imageView1
      , android.widget.ImageView imageView2
      , android.widget.ImageView imageView3
      , android.widget.ImageView imageView4
      , android.widget.TextView titleText
  ) {
    super(_bindingComponent, _root, _localFieldCount);
        this.viewAllButton = viewAllButton;
        this.imageView1 = imageView1;
        this.imageView2 = imageView2;
        this.imageView3 = imageView3;
        this.imageView4 = imageView4;
        this.titleText = titleText;
  }
}
