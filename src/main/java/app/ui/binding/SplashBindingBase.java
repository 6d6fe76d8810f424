/*
 * Abstract holder for the splash layout's two ImageViews, RecyclerView, SeekBar and TextView. Each
 * is stored in a public final field after ViewDataBinding's constructor runs. A subclass must pass
 * the views in this parameter order.
 */
package app.ui.binding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

public abstract class SplashBindingBase extends ViewDataBinding {
  // views
  public final android.widget.ImageView lineImage;
  public final android.widget.ImageView logoImage;
  public final androidx.recyclerview.widget.RecyclerView list;
  public final android.widget.SeekBar progressBar;
  public final android.widget.TextView titleText;

  public SplashBindingBase(Object _bindingComponent, View _root, int _localFieldCount
      , android.widget.ImageView lineImage
      , android.widget.ImageView logoImage
      , androidx.recyclerview.widget.RecyclerView list
      , android.widget.SeekBar progressBar
      , android.widget.TextView titleText
  ) {
    super(_bindingComponent, _root, _localFieldCount);
        this.lineImage = lineImage;
        this.logoImage = logoImage;
        this.list = list;
        this.progressBar = progressBar;
        this.titleText = titleText;
  }
}
