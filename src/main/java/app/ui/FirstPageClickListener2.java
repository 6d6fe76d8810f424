/*
 * Click handler that moves the given ViewPager2 to its first page, index 0, each time the bound
 * view is tapped.
 */
package app.ui;

import android.view.View;

import androidx.viewpager2.widget.ViewPager2;

public final class FirstPageClickListener2 implements View.OnClickListener {
    public final ViewPager2 pager;

    public FirstPageClickListener2(ViewPager2 pager) {
        this.pager = pager;
    }

    @Override
    public final void onClick(View view) {
        pager.setCurrentItem(0);
    }
}
