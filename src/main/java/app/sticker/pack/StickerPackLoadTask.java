package app.sticker.pack;

import com.welritia.picturesque.wa_activity.RemoteStickerPackDetailsActivity;

import app.model.image.ImageItem;
import app.sticker.pack2.StickerPackRegistry;
import app.sticker.pack2.WhatsAppStickerPack;

import i.h.c.e.a.f0.c;

import java.util.ArrayList;
import java.util.List;

import k.a.l.a.a;
import k.a.p.b.b;
import k.a.p.e.a.h_2;

public class StickerPackLoadTask extends c {
    @Override
    public void a() {
        activity.rewardedAd = activity.loadRewardedAd();
        // Work runs only while isBusy is set; b() clears it and c() sets it.
        if (activity.isBusy) {
            if (activity.stickerStorage != null) activity.stickerStorage.show();

            StickerPack stickerPack = activity.stickerPack;

            String packId = stickerPack.id;
            String packName = stickerPack.name;
            // The tray name is the pack image's file name with spaces turned into underscores.
            String trayName = RemoteStickerPackDetailsActivity.getFileName(stickerPack.image).replace(" ", "_");

            WhatsAppStickerPack whatsAppStickerPack =
                new WhatsAppStickerPack(packId, packName, "PicturesQue", "", "", "", "", trayName);
            activity.stickerHelper = whatsAppStickerPack;
            // The pack is registered before any sticker is fetched, so it stays in the registry
            // even if every download fails.
            StickerPackRegistry.stickerPacks.add(whatsAppStickerPack);

            List imageList = activity.stickerPack.stickers;
            // Shared with the subscriber, which fills it with one uri per saved sticker.
            ArrayList uris = new ArrayList();

            b.a(imageList, "source is null");
            // Fetches each sticker and sends download errors to logDownloadError. Results are
            // delivered through the scheduler from a.a() to the subscriber.
            new h_2<>(imageList)
                .h(item ->
                    activity.fetchStickerFile((ImageItem) item)
                )
                .g(RemoteStickerPackDetailsActivity::logDownloadError)
                .i(a.a())
                .a(new StickerPackDetailsSubscriber(activity, uris, imageList));

        }
    }

    @Override
    public void b() {
        activity.isBusy = false;
    }

    @Override
    public void c(i.h.c.e.a.f0.a adErrorInfo) {
        activity.isBusy = true;
    }


    public final RemoteStickerPackDetailsActivity activity;

    public StickerPackLoadTask(RemoteStickerPackDetailsActivity activity) {
        this.activity = activity;
    }
}
