/*
 * Binds the home layout's six views and its ConstraintLayout root to typed fields. mapBindings
 * fills a 7-slot array from viewIds, the private constructor casts each slot into the base class's
 * fields, and the root is tagged with this binding. dirtyFlags tracks whether a rebind is pending:
 * invalidateAll() sets it and requests a rebind, and executeBindings() clears it. No other code
 * here sets it, because the layout has no variables.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.welritia.picturesque.R;
import com.google.android.ads.nativetemplates.TemplateView;

public class HomeBinding extends HomeBindingBase {
  /**
   * Slots 1 to 6 plus the root at 0 give the 7 passed to mapBindings.
   */
  public static final SparseIntArray viewIds = new SparseIntArray();
  static {
        viewIds.put(R.id.rel_action, 1);
        viewIds.put(R.id.txt_app_name, 2);
        viewIds.put(R.id.btn_home, 3);
        viewIds.put(R.id.rcv_stickers, 4);
        viewIds.put(R.id.nativeAds, 5);
        viewIds.put(R.id.rcv_Category, 6);
  }
  // views
  public final androidx.constraintlayout.widget.ConstraintLayout rootLayout;

  public HomeBinding(DataBindingComponent bindingComponent, View root) {
    // Passes null for includes, since this layout embeds no other binding.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 7, null, viewIds));
  }
  private HomeBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Casts follow the base constructor's parameter order, not slot order. For example, slot 3
    // comes first and becomes homeButton.
    super(bindingComponent, root, 0, (ImageButton) bindings[3], (TemplateView) bindings[5], (RecyclerView) bindings[6], (RecyclerView) bindings[4], (RelativeLayout) bindings[1], (TextView) bindings[2]
        );
    this.rootLayout = (ConstraintLayout) bindings[0];
    this.rootLayout.setTag(null);

    // Tagging the root with this binding lets the library return it when asked for the root's
    // binding.
    root.setTag(androidx.databinding.library.R.id.dataBinding, this);
    invalidateAll();
  }
  /**
   * Set to all ones once super() returns, then narrowed to 0x1 by invalidateAll() in the constructor.
   */
  public long dirtyFlags = 0xffffffffffffffffL;
  @Override
  public void executeBindings() {
    synchronized(this) {
        // Reads and writes of this long all happen under the lock, so no thread sees a torn value.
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
    // With no variables to apply, the scheduled rebind only clears dirtyFlags.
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
