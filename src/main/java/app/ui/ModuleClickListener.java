/*
 * Click handler that keeps a screen and a fixed group of its views from construction, and on each
 * tap passes them all to MakingScreen.selectAdjustment. The screen owns the selection logic; this
 * class only holds the references.
 */
package app.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.welritia.picturesque.MakingScreen;

public final class ModuleClickListener implements View.OnClickListener {
    public final ImageView[] imageViews;
    public final ImageView image;
    public final LinearLayout[] layouts;
    public final MakingScreen screen;
    public final LinearLayout container;

    public ModuleClickListener(MakingScreen screen, LinearLayout container, ImageView[] imageViews, ImageView image, LinearLayout[] layouts) {
        this.screen = screen;
        this.container = container;
        this.imageViews = imageViews;
        this.image = image;
        this.layouts = layouts;
    }

    @Override
    public final void onClick(View v) {
        // The tapped view goes last so the screen can tell which control fired; the arrays are the
        // same instances given to the constructor.
        screen.selectAdjustment(container, imageViews, image, layouts, v);
    }
}
