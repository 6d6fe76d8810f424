/*
 * Binds a row layout with a title, four images and a view-all control to typed fields. mapBindings
 * fills a 7-slot array from viewIds, the private constructor casts each slot into the base class's
 * fields, and the root is tagged with this binding. dirtyFlags is the only state. invalidateAll()
 * sets it and requests a rebind, and executeBindings() clears it, since the layout has no
 * variables.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.welritia.picturesque.R;

public class ImageRowBinding extends ImageRowBindingBase {
  /**
   * Slots 1 to 6 plus the root at slot 0 make up the 7 requested from mapBindings. Adding a
   * view means raising that count.
   */
  public static final SparseIntArray viewIds = new SparseIntArray();
  static {
        viewIds.put(R.id.title, 1);
        viewIds.put(com.welritia.picturesque.R.id.iv1, 2);
        viewIds.put(com.welritia.picturesque.R.id.iv2, 3);
        viewIds.put(com.welritia.picturesque.R.id.iv3, 4);
        viewIds.put(com.welritia.picturesque.R.id.iv4, 5);
        viewIds.put(com.welritia.picturesque.R.id.btnViewAll, 6);
  }
  // views
  public final androidx.constraintlayout.widget.ConstraintLayout rootLayout;

  public ImageRowBinding(DataBindingComponent bindingComponent, View root) {
    // Passes null for includes, since this row embeds no other binding.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 7, null, viewIds));
  }
  private ImageRowBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Slot 6 comes first and slot 1 last, following the base parameter order. Swapping the two
    // TextView slots would still compile and run, but would wire each field to the wrong view.
    super(bindingComponent, root, 0, (TextView) bindings[6], (ImageView) bindings[2], (ImageView) bindings[3], (ImageView) bindings[4], (ImageView) bindings[5], (TextView) bindings[1]
        );
    this.rootLayout = (ConstraintLayout) bindings[0];
    this.rootLayout.setTag(null);

    root.setTag(androidx.databinding.library.R.id.dataBinding, this);
    // Leaves dirtyFlags at 0x1 and schedules the first executeBindings().
    invalidateAll();
  }
  /**
   * Starts with every bit set, and invalidateAll() in the constructor then leaves only 0x1.
   */
  public long dirtyFlags = 0xffffffffffffffffL;
  @Override
  public void executeBindings() {
    synchronized(this) {
        // Clearing happens under the lock, so a concurrent invalidateAll() either lands before and
        // is consumed, or lands after and stays pending.
        dirtyFlags = 0L;
    }
  }
  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
        if (dirtyFlags != 0) {
            return true;
        }
    }
    return false;
  }
  @Override
  public void invalidateAll() {
    synchronized(this) {
        dirtyFlags = 0x1L;
    }
    // Schedules executeBindings(), which here does nothing but clear the flag set above.
    requestRebind();
  }

  // The layout declares no variables and observes no fields.
  @Override
  public boolean setVariable(int variableId, Object variable) {
    return false;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }
}
