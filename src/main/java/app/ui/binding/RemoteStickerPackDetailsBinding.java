/*
 * Data binding for remote_sticker_pack_details, with no includes or expressions. mapBindings fills
 * five slots: the root at 0 and the views in viewIds at 1 to 4. The private constructor casts each
 * slot into a final field. The single dirty flag exists only so the data binding runtime can ask
 * whether a rebind is pending.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdView;
import com.welritia.picturesque.R;

/**
 * Binding for remote_sticker_pack_details (RemoteStickerPackDetailsActivity): the pack's name, its
 * sticker grid, the add button and the banner.
 */
public class RemoteStickerPackDetailsBinding extends ViewDataBinding {
    public static final SparseIntArray viewIds = new SparseIntArray();

    static {
        viewIds.put(R.id.pack_name, 1);
        viewIds.put(R.id.sticker_list, 2);
        viewIds.put(R.id.btn_add_to_whatsapp, 3);
        viewIds.put(R.id.adView, 4);
    }

    public final ConstraintLayout rootLayout;
    public final TextView packName;
    public final RecyclerView stickerList;
    public final TextView addToWhatsAppButton;
    public final AdView adView;
    public long mDirtyFlags;

    public RemoteStickerPackDetailsBinding(DataBindingComponent bindingComponent, View root) {
        // The slot count 5 covers the root plus the four entries of viewIds. Adding an id there
        // means raising this count.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, null, viewIds));
    }

    private RemoteStickerPackDetailsBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        // Set to -1 so the flag is nonzero from construction. invalidateAll then sets it to 1.
        this.mDirtyFlags = -1L;
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.packName = (TextView) bindings[1];
        this.stickerList = (RecyclerView) bindings[2];
        this.addToWhatsAppButton = (TextView) bindings[3];
        this.adView = (AdView) bindings[4];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // There are no expressions to evaluate, so executing bindings just clears the flag.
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
            mDirtyFlags = 1L;
        }
        // requestRebind schedules executeBindings for a later frame rather than running it now.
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
