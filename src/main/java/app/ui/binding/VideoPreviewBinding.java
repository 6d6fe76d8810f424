package app.ui.binding;

import android.opengl.GLSurfaceView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.welritia.picturesque.R;
import com.google.android.gms.ads.AdView;

public class VideoPreviewBinding extends VideoPreviewBindingBase {
  public static final ViewDataBinding.c includes;
  public static final SparseIntArray viewIds;
  static {
    // There are six slots. The root is at 0, the included action bar is at 1 under parent 0, and
    // viewIds fill slots 2 to 5.
    includes = new ViewDataBinding.c(6);
    includes.a(0, new String[] {"action_bar"}, new int[] {1}, new int[] {R.layout.action_bar});
    viewIds = new SparseIntArray();
    viewIds.put(R.id.adView, 2);
    viewIds.put(R.id.surfaceView, 3);
    viewIds.put(R.id.lin_third, 4);
    viewIds.put(R.id.rcv_frame_stickerPack, 5);
  }
  public VideoPreviewBinding(g.l.d_2 bindingComponent, View root) {
    this(bindingComponent, root, ViewDataBinding.j(bindingComponent, root, 6, includes, viewIds));
  }
  private VideoPreviewBinding(g.l.d_2 bindingComponent, View root, Object[] bindings) {
    // The base assigns rootLayout from slot 0, so it is already set when setTag is called below.
    super(bindingComponent, root, 1, (ActionBarBinding) bindings[1], (AdView) bindings[2], (ConstraintLayout) bindings[0], (LinearLayout) bindings[4], (RecyclerView) bindings[5], (GLSurfaceView) bindings[3]
        );
    this.rootLayout.setTag(null);
    root.setTag(g.l.h.a.dataBinding, this);
    g();
  }
  public long dirtyFlags = 0xffffffffffffffffL;
  @Override
  public void b() {
    synchronized(this) {
        dirtyFlags = 0L;
    }
    // After clearing its own flags, b() also calls c() on the included action bar.
    actionBar.c();
  }
  @Override
  public boolean e() {
    synchronized(this) {
        if (dirtyFlags != 0) {
            return true;
        }
    }if(actionBar.e())
        return true;
    return false;
  }
  @Override
  public void g() {
    synchronized(this) {
        // Any non-zero value makes e() return true. The included action bar is then reset through
        // its own g().
        dirtyFlags = 0x2L;
    }
    actionBar.g();
    l();
  }
}
