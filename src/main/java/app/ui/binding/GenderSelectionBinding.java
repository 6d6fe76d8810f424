/*
 * Binds a layout whose view in slot 1 holds an included action_bar layout. mapBindings collects 17
 * views into an array, and the private constructor casts each slot into the base class's typed
 * fields. The constructor then tags the root with this binding and calls invalidateAll(), which
 * sets dirtyFlags, forwards the reset to the toolbar binding and schedules a rebind. The layout
 * declares no variables, so executeBindings() only clears dirtyFlags and runs the toolbar's
 * pending bindings. hasPendingBindings() reports work while either this binding or the toolbar has
 * any.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.welritia.picturesque.R;
import com.welritia.picturesque.customViews.DashboardItemView;
import com.welritia.picturesque.memes.AutoFitTextView;
import com.welritia.picturesque.sticker.StickerView;
import com.google.android.gms.ads.AdView;

public class GenderSelectionBinding extends GenderSelectionBindingBase {
  /**
   * The size 17 matches the array length passed to mapBindings below, which covers slots 0
   * to 16.
   */
  public static final ViewDataBinding.IncludedLayouts includes = new ViewDataBinding.IncludedLayouts(17);
  /**
   * Every slot number here must stay below the 17 given to mapBindings and differ from the others,
   * so each cast in the private constructor reads exactly one view.
   */
  public static final SparseIntArray viewIds = new SparseIntArray();
  static {
    // The include sits in the view at slot 1, and its ActionBarBinding lands in slot 2, which the
    // private constructor casts first.
    includes.setIncludes(1, new String[] {"action_bar"}, new int[] {2}, new int[] {R.layout.action_bar});
        viewIds.put(R.id.adView, 3);
        viewIds.put(R.id.lin_all_contain, 4);
        viewIds.put(R.id.lin_first, 5);
        viewIds.put(R.id.frm_place_holder, 6);
        viewIds.put(R.id.place_holder_imageview, 7);
        viewIds.put(R.id.top_text, 8);
        viewIds.put(R.id.bottom_text, 9);
        viewIds.put(R.id.sticker_view, 10);
        viewIds.put(R.id.lin_second, 11);
        viewIds.put(R.id.linMale, 12);
        viewIds.put(R.id.ivMale, 13);
        viewIds.put(R.id.linFemale, 14);
        viewIds.put(R.id.ivFemale, 15);
        viewIds.put(R.id.fabSave, 16);
  }
  // views
  public final LinearLayout rootLayout;

  public GenderSelectionBinding(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 17, includes, viewIds));
  }
  // bindings holds the layout's views at the indices given in includes and viewIds
  private GenderSelectionBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Arguments follow the base constructor's parameter order, not slot order. A view whose class
    // differs from its cast throws ClassCastException here, before any field of this class is set.
    super(bindingComponent, root, 1, (ActionBarBinding) bindings[2], (AdView) bindings[3], (AutoFitTextView) bindings[9], (DashboardItemView) bindings[16], (FrameLayout) bindings[6], (ImageView) bindings[15], (ImageView) bindings[13], (LinearLayout) bindings[4], (LinearLayout) bindings[14], (LinearLayout) bindings[5], (FrameLayout) bindings[0], (LinearLayout) bindings[12], (LinearLayout) bindings[11], (ImageView) bindings[7], (StickerView) bindings[10], (AutoFitTextView) bindings[8]
        );
    rootFrame.setTag(null);
    this.rootLayout = (LinearLayout) bindings[1];
    this.rootLayout.setTag(null);

    // Storing this binding under the dataBinding tag lets the library find it again from the root
    // view.
    root.setTag(androidx.databinding.library.R.id.dataBinding, this);
    invalidateAll();
  }
  /**
   * This initializer runs after super() returns and before the constructor body, so the later call
   * to invalidateAll() leaves 0x2.
   */
  public long dirtyFlags = 0xffffffffffffffffL;
  @Override
  public void executeBindings() {
    synchronized(this) {
        // The reset happens under the same lock invalidateAll() uses, so reads and writes of this
        // long never interleave across threads.
        dirtyFlags = 0L;
    }
    // This runs after the lock is released, so this object's monitor is not held while the
    // toolbar's bindings execute.
    toolbar.executePendingBindings();
  }
  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
        if (dirtyFlags != 0) {
            return true;
        }
    }if(toolbar.hasPendingBindings())
        return true;
    // Reached only when this binding's flags are zero and the toolbar reports nothing pending.
    return false;
  }
  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Nothing in this class reads individual bits, and any non-zero value counts as pending.
        dirtyFlags = 0x2L;
    }
    toolbar.invalidateAll();
    // Asks the library to run executeBindings() later. Until then hasPendingBindings() returns
    // true because of the flag set above.
    requestRebind();
  }

  // The layout declares no variables and observes no fields.
  @Override
  public boolean setVariable(int variableId, Object variable) {
    return false;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // Always false, so a change to an observed field never sets dirtyFlags or requests a rebind.
    return false;
  }
}
