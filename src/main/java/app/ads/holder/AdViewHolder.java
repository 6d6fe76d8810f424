/*
 * Shows a native ad in a TemplateView inside a RecyclerView row. The template starts hidden and
 * appears only when loadNativeAd binds an ad, and AdHolderListener hides it again if a load fails.
 */
package app.ads.holder;

import android.content.Context;
import android.util.Log;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.welritia.picturesque.R;
import com.google.android.ads.nativetemplates.TemplateView;

import app.dormetix.ui.MediaUtils;
import com.google.android.gms.ads.nativead.NativeAd;

public class AdViewHolder extends RecyclerView.ViewHolder {
    public TemplateView templateView;
    public final Context context;

    public AdViewHolder(Context context, View itemView) {
        super(itemView);
        this.context = context;
        // itemView must contain a view with id nativeAds, because it is used straight away.
        templateView = itemView.findViewById(R.id.nativeAds);
        templateView.setVisibility(View.GONE);
    }


    public void loadNativeAd(NativeAd ad) {
        // Paid events of the bound ad are reported through MediaUtils using this holder's context.
        ad.setOnPaidEventListener(adValue -> {
            MediaUtils.logPaidAdImpression(context, adValue);
        });
        Log.e("AdHolder", "loadNativeAd: ");
        templateView.setVisibility(View.VISIBLE);
        templateView.setNativeAd(ad);
    }


}
