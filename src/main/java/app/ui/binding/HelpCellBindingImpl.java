/*
 * Concrete binding for the help cell. mapBindings fills three slots: the root LinearLayout at 0,
 * the icon at 1 and the name at 2. The constructor stores them in the parent's fields. With no
 * variables or observed fields, the only state is a dirty flag that invalidateAll sets to 1 and
 * executeBindings clears to 0.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.welritia.picturesque.R;

public class HelpCellBindingImpl extends HelpCellBinding {
    @Nullable
    public static final SparseIntArray viewsWithIds = new SparseIntArray();
    public final LinearLayout rootLayout;
    public long mDirtyFlags;

    static {
        viewsWithIds.put(R.id.ivIcon, 1);
        viewsWithIds.put(R.id.name, 2);
    }

    public HelpCellBindingImpl(DataBindingComponent bindingComponent, View root) {
        // 3 is the root plus the two ids in viewsWithIds; no include table is needed, so null is
        // passed.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, (IncludedLayouts) null, viewsWithIds));
    }

    // Receives the views found by mapBindings, indexed as in viewsWithIds
    private HelpCellBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 1 (ivIcon) fills iconImage and slot 2 (name) fills nameText; localFieldCount is 0
        // because nothing is observed.
        super(bindingComponent, root, 0, (ImageView) bindings[1], (TextView) bindings[2]);
        this.mDirtyFlags = -1L;
        this.rootLayout = (LinearLayout) bindings[0];
        // Removes the library's mapping tag from the root, and setRootTag then stores this binding
        // on the root view.
        this.rootLayout.setTag((Object) null);
        this.setRootTag(root);
        this.invalidateAll();
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            this.mDirtyFlags = 0L;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (this.mDirtyFlags != 0L) {
                return true;
            }
        }

        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // 1 marks a full rebind as pending until executeBindings resets it to 0.
            this.mDirtyFlags = 1L;
        }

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
