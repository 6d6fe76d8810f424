/*
 * Data binding for action_bar_title. mapBindings fills a five-slot array: the root at slot 0 and
 * the four id'd views at slots 1 to 4, as viewsWithIds lists them. The private constructor casts
 * each slot to its field. Nothing is bound, so the flag only tracks whether a rebind is pending.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.welritia.picturesque.R;

/**
 * Binding for action_bar_title, the top bar that shows the app's name (RecordingBinding.topBar): a
 * home button, the name, a line under it and a clear check box.
 */
public class ActionBarTitleBinding extends ViewDataBinding {
    public static final SparseIntArray viewsWithIds = new SparseIntArray();
    public final ImageButton btnHome;
    public final CheckBox cbClear;
    public final ImageView ivLine;
    public final TextView txtAppName;
    public final RelativeLayout rootLayout;
    public long mDirtyFlags;

    static {
        viewsWithIds.put(R.id.btn_home, 1);
        viewsWithIds.put(R.id.txt_app_name, 2);
        viewsWithIds.put(R.id.ivLine, 3);
        viewsWithIds.put(R.id.cbClear, 4);
    }

    public ActionBarTitleBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, null, viewsWithIds));
    }

    private ActionBarTitleBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        this.btnHome = (ImageButton) bindings[1];
        this.txtAppName = (TextView) bindings[2];
        this.ivLine = (ImageView) bindings[3];
        this.cbClear = (CheckBox) bindings[4];
        // -1 marks every bit dirty from construction until invalidateAll narrows the flag to 1.
        this.mDirtyFlags = -1L;
        this.rootLayout = (RelativeLayout) bindings[0];
        // The root's tag is cleared so setRootTag can store this binding on it.
        this.rootLayout.setTag(null);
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
            // The flag is read under the same lock that executeBindings and invalidateAll use to
            // write it. A plain long write is not guaranteed atomic in Java, so the lock stops a
            // check from seeing a half-finished update.
            return mDirtyFlags != 0L;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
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
