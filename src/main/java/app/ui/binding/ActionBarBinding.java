package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

/**
 * Typed views of the action_bar include that most screens put at their top: the header row (its
 * root) with a back button, a title, and a container at its end holding two action buttons.
 */
public abstract class ActionBarBinding extends ViewDataBinding {
    public final ImageView backButton;
    public final LinearLayout container;
    public final ImageView firstActionButton;
    public final RelativeLayout headerLayout;
    public final ImageView secondActionButton;
    public final TextView titleText;

    public ActionBarBinding(Object bindingComponent, View root, int localFieldCount, ImageView backButton, LinearLayout container, ImageView firstActionButton, RelativeLayout headerLayout, ImageView secondActionButton, TextView titleText) {
        super(bindingComponent, root, localFieldCount);
        this.backButton = backButton;
        this.container = container;
        this.firstActionButton = firstActionButton;
        this.headerLayout = headerLayout;
        this.secondActionButton = secondActionButton;
        this.titleText = titleText;
    }
}
