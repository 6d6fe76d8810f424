package app.ui.attrs;

import com.welritia.picturesque.R;

/**
 * The custom views' attribute sets (res/values/attrs_views.xml). The views read them by index,
 * and the attribute names sort in that order.
 */
public final class Styleables {
    private Styleables() {
    }

    /** 0 image size, 1 icon, 2 title, 3 title text size. */
    public static final int[] DashboardItemView = R.styleable.DashboardItemView;

    /** 0 bar colour, 1 highlight colour, 2 max, 3 min, 4 thumb, 5 pressed thumb. */
    public static final int[] SeekDoubleRange = R.styleable.SeekDoubleRange;
}
