/*
 * Data binding for action_bar. The public constructor has mapBindings walk root into a six-slot
 * array, using viewsWithIds for slots 1 to 5. The private constructor then casts the slots into
 * ActionBarBinding's typed fields. The layout has no expressions, so the dirty flag only records
 * whether a rebind is pending.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;

import com.welritia.picturesque.R;

/** Binding for action_bar; the including layout's mapBindings builds it through the mapper. */
public class ActionBarBinding2 extends ActionBarBinding {
    public static final SparseIntArray viewsWithIds = new SparseIntArray();
    public long mDirtyFlags;

    static {
        // The root (headerLayout) is slot 0, found by its tag.
        viewsWithIds.put(R.id.btn_back, 1);
        viewsWithIds.put(R.id.txt_title, 2);
        viewsWithIds.put(R.id.action_container, 3);
        viewsWithIds.put(R.id.btn_action_first, 4);
        viewsWithIds.put(R.id.btn_action_second, 5);
    }

    public ActionBarBinding2(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, null, viewsWithIds));
    }

    private ActionBarBinding2(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot order differs from parameter order. container is slot 3 but the second view
        // argument, and headerLayout, slot 0, is passed fourth.
        super(bindingComponent, root, 0, (ImageView) bindings[1], (LinearLayout) bindings[3], (ImageView) bindings[4], (RelativeLayout) bindings[0], (ImageView) bindings[5], (TextView) bindings[2]);
        this.mDirtyFlags = -1L;
        // Clears the root's layout tag before setRootTag marks the root with this binding.
        this.headerLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0L;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0L;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // A nonzero flag keeps hasPendingBindings true until executeBindings sets it back to
            // 0. executeBindings runs on the rebind that requestRebind schedules.
            mDirtyFlags = 1L;
        }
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
