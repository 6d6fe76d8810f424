/*
 * Binds a video preview layout whose root holds an included action_bar. mapBindings collects six
 * slots, including the action bar binding, and the private constructor casts them into the base
 * class's fields. The constructor then tags the root with this binding and calls invalidateAll(),
 * which resets this binding and the action bar and requests a rebind. executeBindings() clears
 * dirtyFlags and runs the action bar's pending bindings. hasPendingBindings() is true while either
 * binding has work.
 */
package app.ui.binding;

import android.opengl.GLSurfaceView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.welritia.picturesque.R;
import com.google.android.gms.ads.AdView;

public class VideoPreviewBinding extends VideoPreviewBindingBase {
  public static final ViewDataBinding.IncludedLayouts includes;
  public static final SparseIntArray viewIds;
  static {
    // Six slots: the root at 0, the action bar binding at 1, and four views from viewIds at 2 to
    // 5.
    includes = new ViewDataBinding.IncludedLayouts(6);
    // Include index 0 is the root view itself, so the action_bar include is a direct child of the
    // root, and its binding goes into slot 1.
    includes.setIncludes(0, new String[] {"action_bar"}, new int[] {1}, new int[] {R.layout.action_bar});
    viewIds = new SparseIntArray();
    viewIds.put(R.id.adView, 2);
    viewIds.put(R.id.surfaceView, 3);
    viewIds.put(R.id.lin_third, 4);
    viewIds.put(R.id.rcv_frame_stickerPack, 5);
  }
  public VideoPreviewBinding(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 6, includes, viewIds));
  }
  private VideoPreviewBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Slot 0, the root, is cast to ConstraintLayout and stored by the base as rootLayout.
    super(bindingComponent, root, 1, (ActionBarBinding) bindings[1], (AdView) bindings[2], (ConstraintLayout) bindings[0], (LinearLayout) bindings[4], (RecyclerView) bindings[5], (GLSurfaceView) bindings[3]
        );
    // rootLayout is assigned by the base constructor, so it is usable here right after super()
    // returns.
    this.rootLayout.setTag(null);
    root.setTag(androidx.databinding.library.R.id.dataBinding, this);
    invalidateAll();
  }
  public long dirtyFlags = 0xffffffffffffffffL;
  @Override
  public void executeBindings() {
    synchronized(this) {
        dirtyFlags = 0L;
    }
    // After clearing its own flags, executeBindings() also calls executePendingBindings() on the included action bar.
    actionBar.executePendingBindings();
  }
  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
        if (dirtyFlags != 0) {
            return true;
        }
    }if(actionBar.hasPendingBindings())
        return true;
    // Reached only when this binding's flags are zero and the action bar reports nothing pending.
    return false;
  }
  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Any non-zero value makes hasPendingBindings() return true. The included action bar is then
        // reset through its own invalidateAll().
        dirtyFlags = 0x2L;
    }
    actionBar.invalidateAll();
    // Schedules executeBindings() after both bindings have been reset.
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
