package app.ads.holder;

import android.util.Log;
import android.view.View;

import i.h.c.e.a.c;
import i.h.c.e.a.m_2;

/**
 * Handles events for one native ad row. On a failed load it collapses the template, so the row
 * shows no empty slot.
 */
public class AdHolderListener extends c {
    public final AdViewHolder holder;

    public AdHolderListener(AdViewHolder holder) {
        super();
        this.holder = holder;

    }

    @Override
    public void H() {
        Log.e("AdHolder", "onAdLoaded: ");
    }

    @Override
    public void u(m_2 i) {

        // The template starts GONE in AdViewHolder, so this only matters if an ad was shown
        // before.
        holder.templateView.setVisibility(View.GONE);
        Log.e("AdHolder", "onAdFailedToLoad: " + i.b);
        Log.e("AdHolder", "onAdFailedToLoad: " + i.a);

    }


}
