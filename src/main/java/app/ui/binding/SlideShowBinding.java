/*
 * Data binding for slide_show_activity with one included layout. Given includedLayouts and
 * viewsWithIds, mapBindings fills twelve slots: the root at 0, the action_bar include at 1, and
 * ten id'd views at 2 to 11. The private constructor casts the slots into fields and links header
 * as a contained binding. executeBindings, hasPendingBindings and invalidateAll each act on this
 * binding and then on header, keeping the included bar in step with the screen.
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
import android.widget.VideoView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.welritia.picturesque.R;

/**
 * Binding for slide_show_activity: the included action bar (header), the video in its container,
 * the player bar (play/pause, times, seek bar) and the status row (add button, picked images).
 */
public class SlideShowBinding extends ViewDataBinding {
    /**
     * Twelve matches the slot count passed to mapBindings. A new id'd view needs the next slot,
     * 12, and both counts raised.
     */
    public static final ViewDataBinding.IncludedLayouts includedLayouts = new ViewDataBinding.IncludedLayouts(12);
    public static final SparseIntArray viewsWithIds = new SparseIntArray();
    public final ImageView addButton;
    public final ConstraintLayout bottomBar;
    public final TextView currentTimeText;
    public final TextView durationText;
    /**
     * The object mapBindings places in slot 1 is cast to this abstract type.
     */
    public final ActionBarBinding header;
    public final CheckBox playPauseButton;
    public final RecyclerView recyclerView;
    public final ConstraintLayout rootLayout;
    public final SeekBar seekBar;
    public final LinearLayout statusLayout;
    public final FrameLayout videoContainer;
    public final VideoView videoView;
    public long mDirtyFlags;

    static {
        // Slot 0 is the root, slot 1 the included action_bar.
        includedLayouts.setIncludes(0, new String[]{"action_bar"}, new int[]{1}, new int[]{R.layout.action_bar});
        viewsWithIds.put(R.id.video_container, 2);
        viewsWithIds.put(R.id.videoView, 3);
        viewsWithIds.put(R.id.bottom_bar, 4);
        viewsWithIds.put(R.id.btnPlayPause, 5);
        viewsWithIds.put(R.id.txtCurrentTime, 6);
        viewsWithIds.put(R.id.seekBar, 7);
        viewsWithIds.put(R.id.txtDuration, 8);
        viewsWithIds.put(R.id.status_layout, 9);
        viewsWithIds.put(R.id.btnAdd, 10);
        viewsWithIds.put(R.id.rcv_images, 11);
    }

    public SlideShowBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, includedLayouts, viewsWithIds));
    }

    private SlideShowBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Passes localFieldCount 1, as RecordingBinding does, where the bindings without an
        // include pass 0.
        super(bindingComponent, root, 1);
        this.header = (ActionBarBinding) bindings[1];
        // Links header's binding to this one, so its rebind requests go through this binding.
        setContainedBinding(this.header);
        this.videoContainer = (FrameLayout) bindings[2];
        this.videoView = (VideoView) bindings[3];
        this.bottomBar = (ConstraintLayout) bindings[4];
        this.playPauseButton = (CheckBox) bindings[5];
        this.currentTimeText = (TextView) bindings[6];
        this.seekBar = (SeekBar) bindings[7];
        this.durationText = (TextView) bindings[8];
        this.statusLayout = (LinearLayout) bindings[9];
        this.addButton = (ImageView) bindings[10];
        this.recyclerView = (RecyclerView) bindings[11];
        this.mDirtyFlags = -1L;
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0L;
        }
        // header runs its pending bindings after this flag is cleared and outside this lock.
        header.executePendingBindings();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0L) {
                return true;
            }
        }
        // The lock is released before header is asked, so the two bindings' locks are not held
        // together here.
        return header.hasPendingBindings();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 2L;
        }
        // Marks header dirty as well, so the next rebind of this screen also covers the action
        // bar.
        header.invalidateAll();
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
