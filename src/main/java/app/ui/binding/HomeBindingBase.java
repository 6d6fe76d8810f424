/*
 * Abstract holder for the home layout's views: an image button, a native ad template, two
 * RecyclerViews, a RelativeLayout and a TextView. The constructor first builds ViewDataBinding,
 * then stores each argument in a public final field. A subclass decides which view reaches which
 * parameter, so the parameter order is the contract between them.
 */
package app.ui.binding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

public abstract class HomeBindingBase extends ViewDataBinding {
  // views
  public final android.widget.ImageButton homeButton;
  public final com.google.android.ads.nativetemplates.TemplateView nativeAdView;
  public final androidx.recyclerview.widget.RecyclerView categoryList;
  public final androidx.recyclerview.widget.RecyclerView stickerList;
  public final android.widget.RelativeLayout actionBarLayout;
  public final android.widget.TextView appNameText;

  public HomeBindingBase(Object _bindingComponent, View _root, int _localFieldCount
      , android.widget.ImageButton homeButton
      , com.google.android.ads.nativetemplates.TemplateView nativeAdView
      , androidx.recyclerview.widget.RecyclerView categoryList
      , androidx.recyclerview.widget.RecyclerView stickerList
      , android.widget.RelativeLayout actionBarLayout
      , android.widget.TextView appNameText
  ) {
    super(_bindingComponent, _root, _localFieldCount);
        this.homeButton = homeButton;
        this.nativeAdView = nativeAdView;
        this.categoryList = categoryList;
        this.stickerList = stickerList;
        this.actionBarLayout = actionBarLayout;
        this.appNameText = appNameText;
  }
}
