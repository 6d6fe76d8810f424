/*
 * Concrete binding for the picker layout with an included action bar. mapBindings fills 10 slots:
 * slot 0 is the root ConstraintLayout, slot 1 the action bar binding, and slots 2 to 9 the ids in
 * viewsWithIds. The constructor casts each slot into the parent's fields. The dirty-flag methods
 * combine this binding's own bit with the action bar's state. invalidateAll marks both,
 * hasPendingBindings checks both, and executeBindings clears the bit and then runs the action
 * bar's bindings.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.welritia.picturesque.R;

public class GifPickerBindingImpl extends GifPickerBinding {
    @Nullable
    public static final ViewDataBinding.IncludedLayouts includedLayouts;
    @Nullable
    public static final SparseIntArray viewsWithIds;
    public final ConstraintLayout rootLayout;
    public long mDirtyFlags;

    static {
        // 10 slots: the root, the include in slot 1, and slots 2 to 9 from viewsWithIds.
        includedLayouts = new IncludedLayouts(10);
        String[] layoutNames = new String[]{"action_bar"};
        int[] indexes = new int[]{1};
        int[] layoutIds = new int[]{R.layout.action_bar};
        // Places the action_bar include of the root (slot 0) into slot 1 using
        // R.layout.action_bar.
        includedLayouts.setIncludes(0, layoutNames, indexes, layoutIds);
        viewsWithIds = new SparseIntArray();
        viewsWithIds.put(R.id.rcv_Category, 2);
        viewsWithIds.put(R.id.option, 3);
        viewsWithIds.put(R.id.lin_gif, 4);
        viewsWithIds.put(R.id.btn_gif, 5);
        viewsWithIds.put(R.id.text_gif, 6);
        viewsWithIds.put(R.id.lin_create_new, 7);
        viewsWithIds.put(R.id.btn_create_new, 8);
        viewsWithIds.put(R.id.text_create_new, 9);
    }

    public GifPickerBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, includedLayouts, viewsWithIds));
    }

    // Receives the views found by mapBindings, indexed as in viewsWithIds
    private GifPickerBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the parent's parameter order, not slot order. Slot 8 (btn_create_new)
        // becomes createNewButton and slot 5 (btn_gif) becomes gifButton. localFieldCount is 1, as
        // in the other bindings here that have an include.
        super(bindingComponent, root, 1, (ImageView) bindings[8], (ImageView) bindings[5], (ActionBarBinding) bindings[1], (LinearLayout) bindings[7], (LinearLayout) bindings[4], (HorizontalScrollView) bindings[3], (RecyclerView) bindings[2], (TextView) bindings[9], (TextView) bindings[6]);
        this.mDirtyFlags = -1L;
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag((Object) null);
        this.setRootTag(root);
        this.invalidateAll();
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            this.mDirtyFlags = 0L;
        }

        // Runs after the flag is cleared, so an invalidation that arrives during the child's pass
        // is not lost.
        executeBindingsOn(this.actionBar);
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (this.mDirtyFlags != 0L) {
                return true;
            }
        }

        // With its own flag clear, the binding is still pending if the included action bar is.
        return actionBar.hasPendingBindings();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // The value 2 marks this binding's own pending rebind; hasPendingBindings treats any
            // nonzero value as pending.
            this.mDirtyFlags = 2L;
        }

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
