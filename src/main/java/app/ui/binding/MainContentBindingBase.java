/*
 * Abstract holder for a layout with an included action bar and eleven other views, each stored in
 * a public final field by the constructor. The included ActionBarBinding is registered with
 * setContainedBinding, which makes this binding its container. A subclass passes each view in
 * parameter order, along with the local field count for the library.
 */
package app.ui.binding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

public abstract class MainContentBindingBase extends ViewDataBinding {
  // views
  public final android.widget.LinearLayout headerLayout;
  public final android.widget.ImageView imageView1;
  public final android.widget.ImageView imageView2;
  public final android.widget.ImageView imageView3;
  public final android.widget.FrameLayout frameLayout;
  public final ActionBarBinding actionBarBinding;
  public final android.widget.LinearLayout contentLayout1;
  public final android.widget.LinearLayout contentLayout2;
  public final android.widget.LinearLayout contentLayout3;
  public final android.widget.TextView textView1;
  public final android.widget.TextView textView2;
  public final android.widget.TextView textView3;

  public MainContentBindingBase(Object _bindingComponent, View _root, int _localFieldCount
      , android.widget.LinearLayout headerLayout
      , android.widget.ImageView imageView1
      , android.widget.ImageView imageView2
      , android.widget.ImageView imageView3
      , android.widget.FrameLayout frameLayout
      , ActionBarBinding actionBarBinding
      , android.widget.LinearLayout contentLayout1
      , android.widget.LinearLayout contentLayout2
      , android.widget.LinearLayout contentLayout3
      , android.widget.TextView textView1
      , android.widget.TextView textView2
      , android.widget.TextView textView3
  ) {
    // ViewDataBinding must be fully constructed before setContainedBinding below is called on it.
    super(_bindingComponent, _root, _localFieldCount);
        this.headerLayout = headerLayout;
        this.imageView1 = imageView1;
        this.imageView2 = imageView2;
        this.imageView3 = imageView3;
        this.frameLayout = frameLayout;
        this.actionBarBinding = actionBarBinding;
        // actionBarBinding may be null. Only a non-null one gets this binding as its container.
        if (this.actionBarBinding != null) {
            setContainedBinding(this.actionBarBinding);
        }
        // The remaining views are plain references, and the order in which they are assigned has
        // no effect.
        this.contentLayout1 = contentLayout1;
        this.contentLayout2 = contentLayout2;
        this.contentLayout3 = contentLayout3;
        this.textView1 = textView1;
        this.textView2 = textView2;
        this.textView3 = textView3;
  }
}
