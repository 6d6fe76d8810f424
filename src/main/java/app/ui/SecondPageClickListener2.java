/*
 * Click handler that moves the given ViewPager2 to its second page, index 1, each time the bound
 * view is tapped.
 */
package app.ui;

import android.view.View;

import androidx.viewpager2.widget.ViewPager2;

public final class SecondPageClickListener2 implements View.OnClickListener {
    public final ViewPager2 pager;

    public SecondPageClickListener2(ViewPager2 pager) {
        this.pager = pager;
    }

    @Override
    public final void onClick(View view) {
        pager.setCurrentItem(1);
    }
}
