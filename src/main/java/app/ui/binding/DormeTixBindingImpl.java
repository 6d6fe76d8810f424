/*
 * Concrete binding for this layout. It locates 23 slots once, casts them into the parent's fields
 * and wraps the two ViewStubs in ViewStubProxy objects. Slot 0 is the root RelativeLayout, slot 1
 * the included action bar binding, and slots 2 to 22 the views in viewsWithIds. The pending state
 * combines this binding's flag with the action bar's state. invalidateAll marks both;
 * executeBindings clears the flag, then runs the action bar and any stub binding that already
 * exists. No variables are declared, so this class sets no view data itself.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewStub;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.ViewStubProxy;

import com.welritia.picturesque.R;
import com.welritia.picturesque.dormetix.cutter.MarkerView;
import com.welritia.picturesque.dormetix.cutter.WaveformView;
import com.welritia.picturesque.customViews.DashboardItemView;
import com.google.android.gms.ads.AdView;

public class DormeTixBindingImpl extends DormeTixBinding {
    @Nullable
    public static final ViewDataBinding.IncludedLayouts includedLayouts;
    @Nullable
    public static final SparseIntArray viewsWithIds;
    public final RelativeLayout rootLayout;
    public long mDirtyFlags;

    static {
        // 23 slots: the root, the include and the 21 ids below; this must match the count given to
        // mapBindings.
        includedLayouts = new IncludedLayouts(23);
        String[] layoutNames = new String[]{"action_bar"};
        int[] indexes = new int[]{1};
        int[] layoutIds = new int[]{R.layout.action_bar};
        includedLayouts.setIncludes(0, layoutNames, indexes, layoutIds);
        viewsWithIds = new SparseIntArray();
        // For example, R.id.banner_AdView goes to slot 2, which the constructor casts to AdView
        // for bannerAdView.
        viewsWithIds.put(R.id.banner_AdView, 2);
        viewsWithIds.put(R.id.RlFilename, 3);
        viewsWithIds.put(R.id.Filename, 4);
        viewsWithIds.put(R.id.frmWave, 5);
        viewsWithIds.put(R.id.waveform, 6);
        viewsWithIds.put(R.id.startmarker, 7);
        viewsWithIds.put(R.id.endmarker, 8);
        viewsWithIds.put(R.id.linDurationSelection, 9);
        viewsWithIds.put(R.id.starttext, 10);
        viewsWithIds.put(R.id.endtext, 11);
        viewsWithIds.put(R.id.SeekbarLayout, 12);
        viewsWithIds.put(R.id.btnPlayVideo, 13);
        viewsWithIds.put(R.id.sbVideo, 14);
        viewsWithIds.put(R.id.TimeLayout, 15);
        viewsWithIds.put(R.id.tvStartVideo, 16);
        viewsWithIds.put(R.id.tvEndVideo, 17);
        viewsWithIds.put(R.id.lin_third, 18);
        viewsWithIds.put(R.id.viewstub_prompt, 19);
        viewsWithIds.put(R.id.viewstub_audioEdit, 20);
        viewsWithIds.put(R.id.fabSave, 21);
        viewsWithIds.put(R.id.fragmentHolder, 22);
    }

    public DormeTixBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 23, includedLayouts, viewsWithIds));
    }

    // Receives the views found by mapBindings, indexed as in viewsWithIds
    private DormeTixBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Stubs are not passed raw. Slot 20 (viewstub_audioEdit) and slot 19 (viewstub_prompt) are
        // wrapped in new ViewStubProxy objects, in the parent's audioEditStub-then-promptStub
        // order. Casts follow the parent parameter list, not slot order, so slot 15 (TimeLayout)
        // fills the fourth view parameter.
        super(bindingComponent, root, 1, (TextView) bindings[4], (RelativeLayout) bindings[3], (RelativeLayout) bindings[12], (RelativeLayout) bindings[15], (AdView) bindings[2], (ImageView) bindings[13], (MarkerView) bindings[8], (EditText) bindings[11], (DashboardItemView) bindings[21], (FrameLayout) bindings[22], (FrameLayout) bindings[5], (LinearLayout) bindings[9], (LinearLayout) bindings[18], (SeekBar) bindings[14], (MarkerView) bindings[7], (EditText) bindings[10], (ActionBarBinding) bindings[1], (TextView) bindings[17], (TextView) bindings[16], new ViewStubProxy((ViewStub) bindings[20]), new ViewStubProxy((ViewStub) bindings[19]), (WaveformView) bindings[6]);
        this.mDirtyFlags = -1L;
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag((Object) null);
        // Links each proxy to this binding so it can create the inflated layout's binding in this
        // binding's context. This must follow super, which stored the proxies.
        this.audioEditStub.setContainingBinding(this);
        this.promptStub.setContainingBinding(this);
        this.setRootTag(root);
        this.invalidateAll();
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            this.mDirtyFlags = 0L;
        }

        executeBindingsOn(this.actionBar);
        // getBinding() returns null until the stub is inflated, so a stub that has not been
        // inflated is skipped here.
        if (this.audioEditStub.getBinding() != null) {
            executeBindingsOn(this.audioEditStub.getBinding());
        }

        if (this.promptStub.getBinding() != null) {
            executeBindingsOn(this.promptStub.getBinding());
        }

    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (this.mDirtyFlags != 0L) {
                return true;
            }
        }

        // With its own flag clear, the binding reports pending work only if the action bar binding
        // has some.
        return actionBar.hasPendingBindings();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // The value 2 marks this binding's own pending rebind; any nonzero value counts as
            // pending.
            this.mDirtyFlags = 2L;
        }

        // The action bar is invalidated first so that the single requested rebind refreshes both.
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
