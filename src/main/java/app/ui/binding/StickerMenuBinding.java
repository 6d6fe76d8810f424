/*
 * Concrete binding for a layout made of an included action bar, a FrameLayout container and a
 * bottom LinearLayout. The bottom layout holds three option rows, each a LinearLayout with an
 * ImageView and a TextView. Unlike the other concrete bindings in this package, it extends
 * MainContentBindingBase. It passes views to that base in the base's parameter order and drives
 * the inherited actionBarBinding for invalidation, pending checks and execution. The dirty-flag
 * logic matches the other bindings with an include: one own bit plus the child's state.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.welritia.picturesque.R;

public class StickerMenuBinding extends MainContentBindingBase {
    @Nullable
    public static final ViewDataBinding.IncludedLayouts includedLayouts;
    @Nullable
    public static final SparseIntArray viewsWithIds;
    public long mDirtyFlags;
    @NonNull
    public final ConstraintLayout mboundView00;

    static {
        // 13 slots: the root, the include in slot 1, and slots 2 to 12 from viewsWithIds.
        includedLayouts = new IncludedLayouts(13);
        String[] layoutNames = new String[]{"action_bar"};
        int[] indexes = new int[]{1};
        int[] layoutIds = new int[]{R.layout.action_bar};
        // Places the action_bar include of the root (slot 0) into slot 1 using
        // R.layout.action_bar.
        includedLayouts.setIncludes(0, layoutNames, indexes, layoutIds);
        viewsWithIds = new SparseIntArray();
        viewsWithIds.put(R.id.fragmentHolder, 2);
        viewsWithIds.put(R.id.bottom, 3);
        viewsWithIds.put(R.id.lin_stickers, 4);
        viewsWithIds.put(R.id.btn_stickers, 5);
        viewsWithIds.put(R.id.text_stickers, 6);
        viewsWithIds.put(R.id.lin_wa_sticker, 7);
        viewsWithIds.put(R.id.btn_wa_sticker, 8);
        viewsWithIds.put(R.id.text_wa_sticker, 9);
        viewsWithIds.put(R.id.lin_create_new, 10);
        viewsWithIds.put(R.id.btn_create_new, 11);
        viewsWithIds.put(R.id.text_create_new, 12);
    }

    public StickerMenuBinding(DataBindingComponent bindingComponent, View root) {
        // The slot count 13 must match the IncludedLayouts size above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 13, includedLayouts, viewsWithIds));
    }

    // Receives the views found by mapBindings, indexed as in viewsWithIds
    private StickerMenuBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the base constructor, not slot order. Slot 3 (bottom) is passed first,
        // slot 11 (btn_create_new) second, and the slot 1 action bar binding sixth.
        super(bindingComponent, root, 1, (LinearLayout) bindings[3], (ImageView) bindings[11], (ImageView) bindings[5], (ImageView) bindings[8], (FrameLayout) bindings[2], (ActionBarBinding) bindings[1], (LinearLayout) bindings[10], (LinearLayout) bindings[4], (LinearLayout) bindings[7], (TextView) bindings[12], (TextView) bindings[6], (TextView) bindings[9]);
        this.mDirtyFlags = -1L;
        this.mboundView00 = (ConstraintLayout) bindings[0];
        // Clears the library's mapping tag from the root, and setRootTag then stores this binding
        // on the root view.
        this.mboundView00.setTag((Object) null);
        this.setRootTag(root);
        this.invalidateAll();
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            this.mDirtyFlags = 0L;
        }

        // Runs the included bar's bindings through the inherited actionBarBinding field, after the
        // flag is cleared so a concurrent invalidation is kept.
        executeBindingsOn(this.actionBarBinding);
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (this.mDirtyFlags != 0L) {
                return true;
            }
        }

        // With its own flag clear, the binding is still pending if the inherited actionBarBinding
        // is.
        return actionBarBinding.hasPendingBindings();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // The value 2 marks this binding's own pending rebind; any nonzero value counts as
            // pending.
            this.mDirtyFlags = 2L;
        }

        this.actionBarBinding.invalidateAll();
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
