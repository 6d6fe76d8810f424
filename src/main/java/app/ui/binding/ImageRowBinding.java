package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.karumi.dexter.R;

public class ImageRowBinding extends ImageRowBindingBase {
  /**
   * Slots 1 to 6 plus the root at slot 0 make up the 7 requested from ViewDataBinding.j. Adding a
   * view means raising that count.
   */
  public static final SparseIntArray viewIds = new SparseIntArray();
  static {
        viewIds.put(R.id.title, 1);
        viewIds.put(com.welritia.picturesque.R.id.iv1, 2);
        viewIds.put(com.welritia.picturesque.R.id.iv2, 3);
        viewIds.put(com.welritia.picturesque.R.id.iv3, 4);
        viewIds.put(com.welritia.picturesque.R.id.iv4, 5);
        viewIds.put(com.welritia.picturesque.R.id.btnViewAll, 6);
  }
  // views
  public final androidx.constraintlayout.widget.ConstraintLayout rootLayout;

  public ImageRowBinding(g.l.d_2 bindingComponent, View root) {
    this(bindingComponent, root, ViewDataBinding.j(bindingComponent, root, 7, null, viewIds));
  }
  private ImageRowBinding(g.l.d_2 bindingComponent, View root, Object[] bindings) {
    // Arguments follow the base constructor's order, not slot order. Slot 6 (btnViewAll) goes
    // first and slot 1 (title) goes last.
    super(bindingComponent, root, 0, (TextView) bindings[6], (ImageView) bindings[2], (ImageView) bindings[3], (ImageView) bindings[4], (ImageView) bindings[5], (TextView) bindings[1]
        );
    this.rootLayout = (ConstraintLayout) bindings[0];
    this.rootLayout.setTag(null);

    root.setTag(g.l.h.a.dataBinding, this);
    g();
  }
  /**
   * Starts with every bit set, and g() in the constructor then leaves only 0x1.
   */
  public long dirtyFlags = 0xffffffffffffffffL;
  @Override
  public void b() {
    synchronized(this) {
        dirtyFlags = 0L;
    }
  }
  @Override
  public boolean e() {
    synchronized(this) {
        if (dirtyFlags != 0) {
            return true;
        }
    }
    return false;
  }
  @Override
  public void g() {
    synchronized(this) {
        dirtyFlags = 0x1L;
    }
    l();
  }
}
