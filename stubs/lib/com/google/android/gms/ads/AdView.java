/*
 * Stand-in for Google Mobile Ads (play-services-ads, not served): no network; a load succeeds
 * on the main looper.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

/** A banner: a plain grey bar that says "Ad" once loaded. */
public class AdView extends FrameLayout {
    private AdListener adListener;
    private OnPaidEventListener paidEventListener;

    public AdView(Context context) {
        this(context, null);
    }

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.LTGRAY);
    }

    public void setAdListener(AdListener listener) {
        adListener = listener;
    }

    public void setOnPaidEventListener(OnPaidEventListener listener) {
        paidEventListener = listener;
    }

    public void loadAd(AdRequest request) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (getChildCount() == 0) {
                TextView label = new TextView(getContext());
                label.setText("Ad");
                label.setTextColor(Color.DKGRAY);
                label.setGravity(Gravity.CENTER);
                addView(label, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            }
            if (adListener != null) {
                adListener.onAdLoaded();
            }
        });
    }

    /** Ends the banner: its content goes and its listener hears no more. */
    public void destroy() {
        adListener = null;
        removeAllViews();
    }
}
