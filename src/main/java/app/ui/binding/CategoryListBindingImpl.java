/*
 * Concrete binding for the category list layout, which embeds the action_bar layout through an
 * include. The static tables tell mapBindings where each view goes: slot 0 is the root, slot 1 the
 * included action bar binding, and slot 2 the RecyclerView. Its dirty-flag methods cascade to the
 * child. invalidateAll also invalidates the action bar, hasPendingBindings falls back to the
 * child's state, and executeBindings runs the child's bindings after clearing its own flag.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.welritia.picturesque.R;

public class CategoryListBindingImpl extends CategoryListBinding {
    @Nullable
    public static final ViewDataBinding.IncludedLayouts includedLayouts;
    @Nullable
    public static final SparseIntArray viewsWithIds;
    public long mDirtyFlags;
    @NonNull
    public final ConstraintLayout mboundView0;

    static {
        // 3 is the slot count and must equal the length passed to mapBindings.
        includedLayouts = new IncludedLayouts(3);
        String[] layoutNames = new String[]{"action_bar"};
        int[] indexes = new int[]{1};
        int[] layoutIds = new int[]{R.layout.action_bar};
        // Declares that the view in slot 0, the root, contains one include named action_bar, whose
        // binding goes in slot 1 and whose layout is R.layout.action_bar.
        includedLayouts.setIncludes(0, layoutNames, indexes, layoutIds);
        viewsWithIds = new SparseIntArray();
        viewsWithIds.put(R.id.rcv_Category, 2);
    }

    public CategoryListBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, includedLayouts, viewsWithIds));
    }

    // Receives the views found by mapBindings, indexed as in viewsWithIds
    private CategoryListBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // localFieldCount is 1 here, whereas the include-free layouts in this package pass 0.
        super(bindingComponent, root, 1, (ActionBarBinding) bindings[1], (RecyclerView) bindings[2]);
        this.mDirtyFlags = -1L;
        this.mboundView0 = (ConstraintLayout) bindings[0];
        this.mboundView0.setTag((Object) null);
        this.setRootTag(root);
        this.invalidateAll();
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            this.mDirtyFlags = 0L;
        }

        // The flag is cleared before the child runs, so an invalidateAll arriving meanwhile sets
        // it again and is kept for the next pass.
        executeBindingsOn(this.actionBar);
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (this.mDirtyFlags != 0L) {
                return true;
            }
        }

        // With its own flag clear, the binding is still pending if the included action bar has
        // work to do.
        return actionBar.hasPendingBindings();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // This class marks its own pending rebind with the value 2; any nonzero value makes
            // hasPendingBindings return true.
            this.mDirtyFlags = 2L;
        }

        // The child is invalidated too, so a full rebind also refreshes the action bar.
        this.actionBar.invalidateAll();
        this.requestRebind();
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
