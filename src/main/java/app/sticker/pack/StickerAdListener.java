/*
 * Ad listener that only writes log entries. A successful load logs one entry, and a failed load
 * logs the error's message and then its code as two entries under the same tag.
 */
package app.sticker.pack;

import android.util.Log;

import com.welritia.picturesque.wa_activity.RemoteStickerPackDetailsActivity;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.LoadAdError;

public class StickerAdListener extends AdListener {
    @Override
    public void onAdLoaded() {
        Log.e("StickerPackDetails", "onAdLoaded: ");
    }

    @Override
    public void onAdFailedToLoad(LoadAdError adLoadError) {
        Log.e("StickerPackDetails", "onAdFailedToLoad: " + adLoadError.getMessage());
        Log.e("StickerPackDetails", "onAdFailedToLoad: " + adLoadError.getCode());
    }

    public final RemoteStickerPackDetailsActivity activity;

    public StickerAdListener(RemoteStickerPackDetailsActivity activity) {
        this.activity = activity;
    }
}
