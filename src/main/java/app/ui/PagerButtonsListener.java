/*
 * Keeps a two-button bar in step with a three-page ViewPager2. On each page selection it relabels
 * both buttons and replaces their click listeners, so each button's action depends on the page now
 * shown.
 */
package app.ui;

import android.widget.Button;

import androidx.viewpager2.widget.ViewPager2;

import com.welritia.picturesque.MakingScreen;

public class PagerButtonsListener extends ViewPager2.OnPageChangeCallback {

    public final MakingScreen screen;
    public final Button cancelButton;
    public final Button nextButton;
    public final ViewPager2 pager;

    public PagerButtonsListener(MakingScreen screen, Button cancelButton, Button nextButton, ViewPager2 pager) {
        this.screen = screen;
        this.cancelButton = cancelButton;
        this.nextButton = nextButton;
        this.pager = pager;
    }

    @Override
    public void onPageSelected(int position) {
        // Page 0: Cancel dismisses the screen's progress dialog, and Next gets a
        // SecondPageClickListener2 on the same pager.
        if (position == 0) {
            cancelButton.setText("Cancel");
            nextButton.setText("Next");
            cancelButton.setOnClickListener(v -> screen.progressDialog.dismiss());
            nextButton.setOnClickListener(new SecondPageClickListener2(pager));
        } else if (position == 1) {
            cancelButton.setText("Previous");
            nextButton.setText("Next");
            cancelButton.setOnClickListener(new FirstPageClickListener2(pager));
            nextButton.setOnClickListener(new SecondPageClickListener(pager));
        } else if (position == 2) {
            cancelButton.setText("Previous");
            nextButton.setText("Close");
            cancelButton.setOnClickListener(new FirstPageClickListener(pager));
            nextButton.setOnClickListener(v -> screen.progressDialog.dismiss());
        }
    }
}
