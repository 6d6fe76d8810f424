/*
 * Concrete binding for the intro cell. mapBindings fills four slots: the root LinearLayout at 0,
 * then ivIconBg, ivIcon and name at 1 to 3. The constructor casts them into the parent's fields.
 * The class declares no variables and observes nothing, so its state is a single dirty flag:
 * invalidateAll sets it to 1 and requests a rebind, hasPendingBindings reports whether it is
 * nonzero, and executeBindings resets it to 0.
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

public class IntroCellBindingImpl extends IntroCellBinding {
    @Nullable
    public static final SparseIntArray viewsWithIds = new SparseIntArray();
    public final LinearLayout rootLayout;
    public long mDirtyFlags;

    static {
        viewsWithIds.put(R.id.ivIconBg, 1);
        viewsWithIds.put(R.id.ivIcon, 2);
        viewsWithIds.put(R.id.name, 3);
    }

    public IntroCellBindingImpl(DataBindingComponent bindingComponent, View root) {
        // 4 slots: the root plus the three ids in viewsWithIds; a new id would need slot 4 and a
        // larger count.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, (IncludedLayouts) null, viewsWithIds));
    }

    // Receives the views found by mapBindings, indexed as in viewsWithIds
    private IntroCellBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot order and parameter order differ. Slot 2 (ivIcon) goes first as iconImage, and slot
        // 1 (ivIconBg) second as iconBackground.
        super(bindingComponent, root, 0, (ImageView) bindings[2], (ImageView) bindings[1], (TextView) bindings[3]);
        this.mDirtyFlags = -1L;
        this.rootLayout = (LinearLayout) bindings[0];
        // Clears the library's mapping tag from the root before setRootTag stores this binding
        // there.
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
            // 1 marks a pending full rebind; the only writers are this method and executeBindings.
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
