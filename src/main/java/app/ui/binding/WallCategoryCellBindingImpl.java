/*
 * Binds a category cell layout with a corner-image view and a name text to its abstract base.
 * mapBindings fills a 3-slot array, one slot for the root and two for the views, and the private
 * constructor casts the two views into the base constructor. The constructor then stores the root
 * LinearLayout, tags the root with this binding, and calls invalidateAll(). dirtyFlags is set
 * there and cleared by executeBindings(), because the layout has no variables.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.welritia.picturesque.R;
import com.welritia.picturesque.utils.CustomCornerImageVew;

public class WallCategoryCellBindingImpl extends WallCategoryCellBinding {
  /**
   * Both ids must keep slot numbers below the 3 given to mapBindings.
   */
  public static final SparseIntArray viewIds = new SparseIntArray();
  static {
        viewIds.put(R.id.ivCat, 1);
        viewIds.put(R.id.tvCatName, 2);
  }

  public WallCategoryCellBindingImpl(DataBindingComponent bindingComponent, View root) {
    // Passes null for includes, since this cell embeds no other binding.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, null, viewIds));
  }
  private WallCategoryCellBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0, (CustomCornerImageVew) bindings[1], (TextView) bindings[2]
        );
    // rootLayout is declared below the constructors but is still assigned here. As a final field
    // it must be set exactly once on each constructor path, and the public constructor satisfies
    // this by delegating to this one.
    this.rootLayout = (LinearLayout) bindings[0];
    this.rootLayout.setTag(null);

    root.setTag(androidx.databinding.library.R.id.dataBinding, this);
    invalidateAll();
  }
  public final android.widget.LinearLayout rootLayout;
  /**
   * The initializer runs right after super() whatever its position in the file, so the
   * constructor's invalidateAll() leaves 0x1.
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
