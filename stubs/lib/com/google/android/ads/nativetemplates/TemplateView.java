/*
 * Stand-in for Google's native-ads template view (a sample module, not published): it shows the
 * ad's headline and hides itself without an ad.
 */
package com.google.android.ads.nativetemplates;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.android.gms.ads.nativead.NativeAd;

public class TemplateView extends FrameLayout {
    private final TextView headline;

    public TemplateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        headline = new TextView(context);
        headline.setGravity(Gravity.CENTER);
        headline.setTextColor(Color.BLACK);
        headline.setBackgroundColor(Color.rgb(255, 241, 118));
        addView(headline, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        setVisibility(GONE);
    }

    public void setNativeAd(NativeAd ad) {
        headline.setText(ad == null ? "" : "Ad: " + ad.getHeadline());
        setVisibility(ad == null ? GONE : VISIBLE);
    }
}
