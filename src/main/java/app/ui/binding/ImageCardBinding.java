/*
 * Data binding for a card layout that declares no variables. It maps the layout's views into a
 * fixed slot array, passes the views with ids iv, ivShare, ivLock and loading_progress to the
 * StickerItemBinding superclass, and keeps the root card for itself. Its only state is
 * mDirtyFlags, guarded by the instance lock. invalidateAll sets it and requests a rebind,
 * executeBindings clears it without touching any view, and hasPendingBindings reports whether it
 * is nonzero.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.welritia.picturesque.R;

public class ImageCardBinding extends StickerItemBinding {

    /**
     * Maps each view id to its slot in the array that mapBindings fills; slot 0 has no entry here
     * and holds the root card read by the private constructor.
     */
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.iv, 1);
        sViewsWithIds.put(R.id.ivShare, 2);
        sViewsWithIds.put(R.id.ivLock, 3);
        sViewsWithIds.put(R.id.loading_progress, 4);
    }

    @NonNull
    public final androidx.cardview.widget.CardView card;

    /**
     * All bits set, so hasPendingBindings reports true until executeBindings() clears it.
     */
    public long mDirtyFlags = -1L;

    public ImageCardBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Five slots: the root plus the four ids listed in sViewsWithIds.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, null, sViewsWithIds));
    }

    private ImageCardBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots go to the superclass in the order 1, 3, 2, 4, that is iv, ivLock, ivShare,
        // loading_progress, so changing an index here hands the wrong view to that parameter.
        super(bindingComponent, root, 0
                , (ImageView) bindings[1]
                , (ImageView) bindings[3]
                , (ImageView) bindings[2]
                , (ProgressBar) bindings[4]
        );

        this.card = (androidx.cardview.widget.CardView) bindings[0];
        // Clears the card's layout tag and tags the root with this binding so the binding can be
        // found from the view later.
        this.card.setTag(null);
        root.setTag(R.id.dataBinding, this);
        // Runs after the field initializer, so the dirty value becomes 1 and a first rebind is
        // requested.
        invalidateAll();
    }

    @Override
    public void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            {
                return mDirtyFlags != 0;
            }
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // The flag is set under the lock before requestRebind() runs, so hasPendingBindings already sees
            // the pending state.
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
