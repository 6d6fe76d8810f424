/*
 * Data binding for recording_layout with one included layout. mapBindings uses includedLayouts to
 * build topBar's ActionBarTitleBinding in slot 1, and viewsWithIds for slots 2 to 7. The private
 * constructor casts the slots and links topBar as a contained binding. Each pending-binding
 * operation is passed on to topBar, so the two bindings stay in step.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.google.android.gms.ads.AdView;
import com.visualizer.amplitude.AudioRecordView;
import com.welritia.picturesque.R;

/**
 * Binding for recording_layout: the included top bar (action_bar_title), the amplitude view, the
 * record button, the elapsed time, the start hint, the stop/discard prompt and the banner.
 */
public class RecordingBinding extends ViewDataBinding {
    /**
     * Eight slots: the root at 0, the include at 1, and the six id'd views at 2 to 7. The same
     * count is passed to mapBindings.
     */
    public static final ViewDataBinding.IncludedLayouts includedLayouts = new ViewDataBinding.IncludedLayouts(8);
    public static final SparseIntArray viewsWithIds = new SparseIntArray();
    public final AdView adView;
    public final AudioRecordView audioRecordView;
    public final Button btnRecord;
    public final ActionBarTitleBinding topBar;
    public final TextView tvStartRecording;
    public final TextView txtCurrentTime;
    public final View viewstubPrompt;
    public long mDirtyFlags;

    static {
        // Slot 0 is the root, slot 1 the included action_bar_title.
        includedLayouts.setIncludes(0, new String[]{"action_bar_title"}, new int[]{1}, new int[]{R.layout.action_bar_title});
        viewsWithIds.put(R.id.audioRecordView, 2);
        viewsWithIds.put(R.id.txtCurrentTime, 3);
        viewsWithIds.put(R.id.tvStartRecording, 4);
        viewsWithIds.put(R.id.btnRecord, 5);
        viewsWithIds.put(R.id.viewstub_prompt, 6);
        viewsWithIds.put(R.id.adView, 7);
    }

    public RecordingBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, includedLayouts, viewsWithIds));
    }

    private RecordingBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1);
        this.topBar = (ActionBarTitleBinding) bindings[1];
        setContainedBinding(this.topBar);
        this.audioRecordView = (AudioRecordView) bindings[2];
        this.txtCurrentTime = (TextView) bindings[3];
        this.tvStartRecording = (TextView) bindings[4];
        this.btnRecord = (Button) bindings[5];
        this.viewstubPrompt = (View) bindings[6];
        this.adView = (AdView) bindings[7];
        this.mDirtyFlags = -1L;
        // Clears the root's tag before setRootTag stores this binding on it.
        root.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0L;
        }
        // The flag is cleared under the lock, but topBar's bindings run after the lock is
        // released, so this lock is not held while they execute.
        topBar.executePendingBindings();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0L) {
                return true;
            }
        }
        // Bindings are pending if either this binding or the included bar has work.
        return topBar.hasPendingBindings();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 2L;
        }
        // Invalidating topBar too means a full rebind of this screen also rebinds the bar.
        topBar.invalidateAll();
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
