/*
 * Binds the video_join_fragment layout to the typed fields of its abstract base. mapBindings fills
 * a 20-slot array from viewIds, and the private constructor casts each slot into the base
 * constructor's arguments. The constructor then tags the root with this binding and calls
 * invalidateAll(), which sets dirtyFlags and requests a rebind. The layout has no variables, so
 * executeBindings() only clears dirtyFlags.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.welritia.picturesque.R;

public class VideoJoinFragmentBindingImpl extends VideoJoinFragmentBinding {
  /**
   * Slots 1 to 9 belong to the first set, slot 10 is the centre guide, and slots 11 to 19 are the
   * second set. With the root at 0 that makes the 20 passed to mapBindings.
   */
  public static final SparseIntArray viewIds = new SparseIntArray();
  static {
        // The first set takes consecutive slots in the same order as the second set, offset by 10.
        // For example, rel1 is at 1 and rel2 at 11, and btnAddVideo1 is at 9 and btnAddVideo2 at
        // 19.
        viewIds.put(R.id.rel1, 1);
        viewIds.put(R.id.consSeek, 2);
        viewIds.put(R.id.buttonply1, 3);
        viewIds.put(R.id.txtCurrentTime, 4);
        viewIds.put(R.id.handlerTop, 5);
        viewIds.put(R.id.txtTotalTime, 6);
        viewIds.put(R.id.image_delete, 7);
        viewIds.put(R.id.layoutAddVideo1, 8);
        viewIds.put(R.id.btnAddVideo1, 9);
        // The guide sits in slot 10, between the two sets.
        viewIds.put(R.id.center, 10);
        viewIds.put(R.id.rel2, 11);
        viewIds.put(R.id.consSeek2, 12);
        viewIds.put(R.id.buttonply2, 13);
        viewIds.put(R.id.txtCurrentTime2, 14);
        viewIds.put(R.id.handlerTop2, 15);
        viewIds.put(R.id.txtTotalTime2, 16);
        viewIds.put(R.id.image_delete2, 17);
        viewIds.put(R.id.layoutAddVideo2, 18);
        viewIds.put(R.id.btnAddVideo2, 19);
  }
  // views
  public final androidx.constraintlayout.widget.ConstraintLayout rootLayout;

  public VideoJoinFragmentBindingImpl(DataBindingComponent bindingComponent, View root) {
    // Passes null for includes, since this layout embeds no other binding.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 20, null, viewIds));
  }
  private VideoJoinFragmentBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Arguments follow base parameter order. Slot 9, btnAddVideo1, comes first as addVideoButton1,
    // and slot 19 comes second as addVideoButton2. Swapping two slots of the same type would
    // compile and run, but would wire the wrong view.
    super(bindingComponent, root, 0, (ImageView) bindings[9], (ImageView) bindings[19], (CheckBox) bindings[3], (CheckBox) bindings[13], (Guideline) bindings[10], (ConstraintLayout) bindings[2], (ConstraintLayout) bindings[12], (SeekBar) bindings[5], (SeekBar) bindings[15], (AppCompatImageView) bindings[7], (AppCompatImageView) bindings[17], (LinearLayout) bindings[8], (LinearLayout) bindings[18], (RelativeLayout) bindings[1], (RelativeLayout) bindings[11], (TextView) bindings[4], (TextView) bindings[14], (TextView) bindings[6], (TextView) bindings[16]
        );
    this.rootLayout = (ConstraintLayout) bindings[0];
    this.rootLayout.setTag(null);

    root.setTag(androidx.databinding.library.R.id.dataBinding, this);
    // Leaves dirtyFlags at 0x1 and schedules the first executeBindings().
    invalidateAll();
  }
  /**
   * Set to all ones once super() returns, then reduced to 0x1 by invalidateAll() in the constructor.
   */
  public long dirtyFlags = 0xffffffffffffffffL;
  @Override
  public void executeBindings() {
    synchronized(this) {
        // Reads and writes of this long all happen under the lock, so no thread sees a torn value.
        dirtyFlags = 0L;
    }
  }
  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
        if (dirtyFlags != 0) {
            return true;
        }
    }
    return false;
  }
  @Override
  public void invalidateAll() {
    synchronized(this) {
        dirtyFlags = 0x1L;
    }
    // Schedules executeBindings(), which clears the flag set above.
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
