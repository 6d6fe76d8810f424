/*
 * Abstract holder for the video preview layout: an included ActionBarBinding, an AdView, the
 * ConstraintLayout root, a LinearLayout, a RecyclerView and a GLSurfaceView. The constructor
 * builds ViewDataBinding, stores each argument in a public final field, and registers a non-null
 * action bar through setContainedBinding. A subclass passes the views in parameter order.
 */
package app.ui.binding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

public abstract class VideoPreviewBindingBase extends ViewDataBinding {
  // views
  public final ActionBarBinding actionBar;
  public final com.google.android.gms.ads.AdView adView;
  /**
   * Holds the root view itself, which a subclass passes in as slot 0.
   */
  public final androidx.constraintlayout.widget.ConstraintLayout rootLayout;
  public final android.widget.LinearLayout thirdLayout;
  public final androidx.recyclerview.widget.RecyclerView stickerPackList;
  public final android.opengl.GLSurfaceView surfaceView;

  public VideoPreviewBindingBase(Object _bindingComponent, View _root, int _localFieldCount
      , ActionBarBinding actionBar
      , com.google.android.gms.ads.AdView adView
      , androidx.constraintlayout.widget.ConstraintLayout rootLayout
      , android.widget.LinearLayout thirdLayout
      , androidx.recyclerview.widget.RecyclerView stickerPackList
      , android.opengl.GLSurfaceView surfaceView
  ) {
    // setContainedBinding below needs this binding to be constructed first.
    super(_bindingComponent, _root, _localFieldCount);
        this.actionBar = actionBar;
        // A null actionBar is stored as is, and then it gets no container.
        if (this.actionBar != null) {
            setContainedBinding(this.actionBar);
        }
        this.adView = adView;
        this.rootLayout = rootLayout;
        this.thirdLayout = thirdLayout;
        this.stickerPackList = stickerPackList;
        this.surfaceView = surfaceView;
  }
}
