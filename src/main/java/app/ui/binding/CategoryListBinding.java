/*
 * Exposes the category list screen's included action bar binding and its category RecyclerView,
 * both assigned once in the constructor.
 */
package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public abstract class CategoryListBinding extends ViewDataBinding {
    @NonNull
    public final ActionBarBinding actionBar;
    @NonNull
    public final RecyclerView categoryList;

    public CategoryListBinding(Object bindingComponent, View root, int localFieldCount, ActionBarBinding actionBar, RecyclerView categoryList) {
        super(bindingComponent, root, localFieldCount);
        this.actionBar = actionBar;
        // Links the included action bar binding to this parent binding.
        this.setContainedBinding(this.actionBar);
        this.categoryList = categoryList;
    }
}
