/*
 * Binds the splash layout's logo, text, line image, list and progress SeekBar to typed fields.
 * mapBindings fills a 6-slot array from viewIds, and the private constructor casts each slot into
 * the base class's fields. The constructor then tags the root with this binding and calls
 * invalidateAll(), which marks dirtyFlags and requests a rebind. executeBindings() only clears
 * that flag, since the layout has no variables.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.welritia.picturesque.R;

public class SplashBinding extends SplashBindingBase {
  /**
   * Slots 1 to 5 plus the root at 0 give the 6 passed to mapBindings.
   */
  public static final SparseIntArray viewIds = new SparseIntArray();
  static {
        viewIds.put(R.id.ivLogo, 1);
        viewIds.put(R.id.textView, 2);
        viewIds.put(R.id.ivLine, 3);
        viewIds.put(R.id.list, 4);
        viewIds.put(R.id.progress, 5);
  }
  // views
  public final androidx.constraintlayout.widget.ConstraintLayout rootLayout;

  public SplashBinding(DataBindingComponent bindingComponent, View root) {
    // Passes null for includes, since this layout embeds no other binding.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 6, null, viewIds));
  }
  private SplashBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Slot 3 goes first as lineImage and slot 1 second as logoImage, which follows the base
    // parameter order rather than slot order.
    super(bindingComponent, root, 0, (ImageView) bindings[3], (ImageView) bindings[1], (RecyclerView) bindings[4], (SeekBar) bindings[5], (TextView) bindings[2]
        );
    this.rootLayout = (ConstraintLayout) bindings[0];
    this.rootLayout.setTag(null);

    root.setTag(androidx.databinding.library.R.id.dataBinding, this);
    // Leaves dirtyFlags at 0x1, so hasPendingBindings() returns true until the scheduled
    // executeBindings() runs.
    invalidateAll();
  }
  /**
   * Set to all ones after super() returns. The constructor's call to invalidateAll() then leaves 0x1.
   */
  public long dirtyFlags = 0xffffffffffffffffL;
  @Override
  public void executeBindings() {
    synchronized(this) {
        // Both reads and writes of this long happen under the lock, so no thread sees a torn
        // value.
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
    // Schedules executeBindings(), which clears the flag set above.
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
