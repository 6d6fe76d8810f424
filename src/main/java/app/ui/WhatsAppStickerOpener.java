/*
 * Handles the ad outcome for the WhatsApp stickers entry point. Whether the ad was dismissed or
 * was never available, it records a "whatsapp_sticker_click" event and starts WAStickersActivity
 * from the holder's dashboard. This way the user reaches the sticker screen in both cases.
 */
package app.ui;

import android.content.Intent;

import com.welritia.picturesque.StickersPermissionListener;
import com.welritia.picturesque.wa_activity.WAStickersActivity;

import app.ads.holder.AdCallback;
import app.util.AnalyticsHelper;

public class WhatsAppStickerOpener extends AdCallback {

    public final StickersPermissionListener holder;

    public WhatsAppStickerOpener(StickersPermissionListener holder) {
        this.holder = holder;
    }

    @Override
    public void onAdDismissed() {
        // Same steps as onAdUnavailable, so each open is counted once on either path.
        AnalyticsHelper.getInstance(holder.dashboard).sendTrackEvent("whatsapp_sticker_click");
        Intent intent = new Intent(holder.dashboard, WAStickersActivity.class);
        holder.dashboard.startActivity(intent);
    }

    @Override
    public void onAdUnavailable() {
        AnalyticsHelper.getInstance(holder.dashboard).sendTrackEvent("whatsapp_sticker_click");
        Intent intent = new Intent(holder.dashboard, WAStickersActivity.class);
        holder.dashboard.startActivity(intent);
    }

}
