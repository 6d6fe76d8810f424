/*
 * Concrete binding for the audio join layout. It finds its views once in the constructor and hands
 * them to the abstract parent's fields. viewsWithIds maps each view id to a slot in the array that
 * mapBindings fills, and slot 0 holds the root ConstraintLayout. The layout has no variables, so
 * the dirty-flag methods track a single "needs rebind" bit. invalidateAll sets it,
 * hasPendingBindings reads it, and executeBindings clears it without touching any view.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingComponent;

import com.welritia.picturesque.R;

public class AudioJoinFragmentBindingImpl extends AudioJoinFragmentBinding {
    @Nullable
    public static final SparseIntArray viewsWithIds = new SparseIntArray();
    public final ConstraintLayout rootLayout;
    /**
     * Bit set of pending work, written only inside synchronized(this) blocks here; 1 means a full
     * rebind is pending and 0 means up to date.
     */
    public long mDirtyFlags;

    static {
        viewsWithIds.put(R.id.rel1, 1);
        viewsWithIds.put(R.id.iv_Thumb, 2);
        viewsWithIds.put(R.id.consSeek, 3);
        viewsWithIds.put(R.id.buttonply1, 4);
        viewsWithIds.put(R.id.txtCurrentTime, 5);
        viewsWithIds.put(R.id.handlerTop, 6);
        viewsWithIds.put(R.id.txtTotalTime, 7);
        viewsWithIds.put(R.id.image_delete, 8);
        viewsWithIds.put(R.id.layoutAddVideo1, 9);
        viewsWithIds.put(R.id.btnAddVideo1, 10);
        // Slot 11 is cast to the Guideline in the constructor.
        viewsWithIds.put(R.id.center, 11);
        viewsWithIds.put(R.id.tvCrossFade, 12);
        viewsWithIds.put(R.id.chkCrossFade, 13);
        viewsWithIds.put(R.id.grpCrossFade, 14);
        viewsWithIds.put(R.id.rel2, 15);
        viewsWithIds.put(R.id.iv_Thumb2, 16);
        viewsWithIds.put(R.id.consSeek2, 17);
        viewsWithIds.put(R.id.buttonply2, 18);
        viewsWithIds.put(R.id.txtCurrentTime2, 19);
        viewsWithIds.put(R.id.handlerTop2, 20);
        viewsWithIds.put(R.id.txtTotalTime2, 21);
        viewsWithIds.put(R.id.image_delete2, 22);
        viewsWithIds.put(R.id.layoutAddVideo2, 23);
        viewsWithIds.put(R.id.btnAddVideo2, 24);
    }

    public AudioJoinFragmentBindingImpl(DataBindingComponent bindingComponent, View root) {
        // 25 is the array length: slot 0 for the root plus slots 1 through 24 from viewsWithIds,
        // so a new id needs slot 25 and this count grown with it.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 25, (IncludedLayouts) null, viewsWithIds));
    }

    // Receives the views found by mapBindings, indexed as in viewsWithIds
    private AudioJoinFragmentBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the parent's parameter list, not slot order. addVideoButton1 comes from
        // slot 10 (btnAddVideo1) and addVideoButton2 from slot 24 (btnAddVideo2). localFieldCount
        // is 0 because nothing is observed.
        super(bindingComponent, root, 0, (ImageView) bindings[10], (ImageView) bindings[24], (CheckBox) bindings[4], (CheckBox) bindings[18], (Guideline) bindings[11], (CheckBox) bindings[13], (ConstraintLayout) bindings[3], (ConstraintLayout) bindings[17], (Group) bindings[14], (SeekBar) bindings[6], (SeekBar) bindings[20], (AppCompatImageView) bindings[8], (AppCompatImageView) bindings[22], (ImageView) bindings[2], (ImageView) bindings[16], (LinearLayout) bindings[9], (LinearLayout) bindings[23], (FrameLayout) bindings[1], (FrameLayout) bindings[15], (TextView) bindings[12], (TextView) bindings[5], (TextView) bindings[19], (TextView) bindings[7], (TextView) bindings[21]);
        // Every bit is set first; invalidateAll below then narrows the flags to 1 and schedules a
        // rebind.
        this.mDirtyFlags = -1L;
        this.rootLayout = (ConstraintLayout) bindings[0];
        // Removes the marker tag the library places on the root for view mapping, leaving the
        // root's tag free for other use.
        this.rootLayout.setTag((Object) null);
        // Stores this binding on the root view so the library can find the binding from that view
        // later.
        this.setRootTag(root);
        this.invalidateAll();
    }

    @Override
    public void executeBindings() {
        // No view takes data from a variable, so executing only marks the binding clean. The lock
        // keeps this write consistent with hasPendingBindings and invalidateAll on other threads.
        synchronized(this) {
            this.mDirtyFlags = 0L;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any nonzero value means a rebind is pending; in this class that can only be the 1
            // written by invalidateAll.
            if (this.mDirtyFlags != 0L) {
                return true;
            }
        }

        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            this.mDirtyFlags = 1L;
        }

        // The rebind is requested after the lock is released, so scheduling it does not hold this
        // binding's monitor.
        this.requestRebind();
    }

    // The layout declares no variables and observes no fields.
    @Override
    public boolean setVariable(int variableId, Object variable) {
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Returning false tells the base class that no observed field changed, so no rebind
        // follows.
        return false;
    }
}
