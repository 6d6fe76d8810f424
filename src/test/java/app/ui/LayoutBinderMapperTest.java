/*
 * Checks that inflating the wallpaper category layout through DataBindingUtil yields
 * CategoryListBindingImpl with its RecyclerView and an action bar include bound as its own
 * ActionBarBinding2. The asserts pin where the include's views sit: its root is a direct child of
 * the screen root, and its fields point at views inside it.
 */
package app.ui;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.LayoutInflater;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.welritia.picturesque.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import app.ui.binding.ActionBarBinding2;
import app.ui.binding.CategoryListBinding;
import app.ui.binding.CategoryListBindingImpl;
import testutil.AppTest;

public class LayoutBinderMapperTest extends AppTest {
    @Test
    public void inflatesBindingWithItsActionBarInclude() {
        CategoryListBinding binding = DataBindingUtil.inflate(LayoutInflater.from(RuntimeEnvironment.getApplication()),
                R.layout.wall_paper_category, null, false);

        assertTrue(binding instanceof CategoryListBindingImpl);
        assertTrue(binding.categoryList instanceof RecyclerView);
        // The root is tagged with its binding, so the lookup gives back the same object.
        assertSame(binding, DataBindingUtil.getBinding(binding.getRoot()));
        // The include is bound through the mapper as its own binding, inside the screen's root.
        assertTrue(binding.actionBar instanceof ActionBarBinding2);
        assertSame(binding.getRoot(), binding.actionBar.getRoot().getParent());
        assertSame(binding.actionBar.headerLayout, binding.actionBar.getRoot());
        // ConstraintLayout params on the header show it was laid out inside a ConstraintLayout.
        assertTrue(binding.actionBar.headerLayout.getLayoutParams() instanceof ConstraintLayout.LayoutParams);
        assertSame(binding.actionBar.titleText, binding.actionBar.getRoot().findViewById(R.id.txt_title));
        assertSame(binding.actionBar.backButton.getParent(), binding.actionBar.headerLayout);
        // The first action button lives in the include's container, while the back button sits
        // directly in the header.
        assertSame(binding.actionBar.firstActionButton.getParent(), binding.actionBar.container);
        assertSame(binding.actionBar, DataBindingUtil.getBinding(binding.actionBar.getRoot()));
    }
}
