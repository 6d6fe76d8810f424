/*
 * On any click, moves the given ViewPager2 to page index 2, the third page.
 */
package app.ui;

import android.view.View;

import androidx.viewpager2.widget.ViewPager2;

public final class SecondPageClickListener implements View.OnClickListener {
    public final ViewPager2 pager;

    public SecondPageClickListener(ViewPager2 pager) {
        this.pager = pager;
    }

    @Override
    public final void onClick(View view) {
        this.pager.setCurrentItem(2);
    }
}
