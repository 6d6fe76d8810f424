package app.sticker.pack;

import android.util.Log;

import com.welritia.picturesque.wa_activity.RemoteStickerPackDetailsActivity;

import i.h.c.e.a.c;
import i.h.c.e.a.m_2;

public class StickerAdListener extends c {
    @Override
    public void H() {
        Log.e("StickerPackDetails", "onAdLoaded: ");
    }

    @Override
    public void u(m_2 adLoadError) {
        // Both fields of the error are logged; nothing else reacts to a failed or successful load
        // here.
        Log.e("StickerPackDetails", "onAdFailedToLoad: " + adLoadError.b);
        Log.e("StickerPackDetails", "onAdFailedToLoad: " + adLoadError.a);
    }

    public final RemoteStickerPackDetailsActivity activity;

    public StickerAdListener(RemoteStickerPackDetailsActivity activity) {
        this.activity = activity;
    }
}
