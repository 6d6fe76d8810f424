/*
 * Binds the stickers_fragment layout to the typed fields of its abstract base. mapBindings fills a
 * 9-slot array from viewIds, and the private constructor casts each slot into the base
 * constructor's arguments. The constructor then tags the root with this binding and calls
 * invalidateAll(), which sets dirtyFlags and requests a rebind. The layout has no variables, so
 * executeBindings() only clears dirtyFlags, and hasPendingBindings() is true only between those
 * two calls.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.welritia.picturesque.R;

public class StickersFragmentBindingImpl extends StickersFragmentBinding {
  /**
   * Slots 1 to 8 plus the root at 0 make the 9 passed to mapBindings.
   */
  public static final SparseIntArray viewIds = new SparseIntArray();
  static {
  	    // Slot numbers must be unique and below 9, so that each cast below reads one view.
  	    viewIds.put(R.id.pack_name, 1);
        viewIds.put(R.id.pack_creator_name, 2);
        viewIds.put(R.id.sticker_list, 3);
        viewIds.put(R.id.txt_error, 4);
        viewIds.put(R.id.btn_add_to_whatsapp, 5);
        viewIds.put(R.id.topGroup, 6);
        viewIds.put(R.id.rcv_Category, 7);
        viewIds.put(R.id.tvNoData, 8);
  }
  // views
  public final androidx.constraintlayout.widget.ConstraintLayout rootLayout;

  public StickersFragmentBindingImpl(DataBindingComponent bindingComponent, View root) {
    // Passes null for includes, since this layout embeds no other binding.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 9, null, viewIds));
  }
  private StickersFragmentBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Slot 5 comes first as addToWhatsAppButton and slot 4 last as errorText. The order follows
    // the base parameters, and four of the arguments are AppCompatTextViews, so a mix-up among
    // them would still compile.
    super(bindingComponent, root, 0, (AppCompatTextView) bindings[5], (AppCompatTextView) bindings[2], (AppCompatTextView) bindings[1], (RecyclerView) bindings[7], (RecyclerView) bindings[3], (Group) bindings[6], (TextView) bindings[8], (AppCompatTextView) bindings[4]
        );
    this.rootLayout = (ConstraintLayout) bindings[0];
    this.rootLayout.setTag(null);

    root.setTag(androidx.databinding.library.R.id.dataBinding, this);
    // Leaves dirtyFlags at 0x1 and schedules the first executeBindings().
    invalidateAll();
  }
  /**
   * Set to all ones once super() returns, then reduced to 0x1 by invalidateAll() in the constructor.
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
