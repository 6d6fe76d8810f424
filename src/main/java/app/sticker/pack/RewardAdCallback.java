package app.sticker.pack;

import app.model.image.ImageItem;
import app.sticker.pack2.StickerPack;
import app.sticker.pack2.StickerPackRegistry;
import app.util.LoaderDialog;

import i.h.c.e.a.f0.c;

import k.a.l.a.a;
import k.a.p.b.b;
import k.a.p.e.a.h_2;

import java.util.ArrayList;
import java.util.List;

/**
 * c() records that the reward was earned and b() clears it. a() replaces the ad and exports only
 * if the flag is still set.
 */
public class RewardAdCallback extends c {
    public final StickerPackFragment fragment;

    public RewardAdCallback(StickerPackFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public void c(i.h.c.e.a.f0.a rewardItem) {
        this.fragment.rewardReady = true;
    }

    @Override
    public void b() {
        this.fragment.rewardReady = false;
    }

    @Override
    public void a() {
        StickerPackFragment fragment = this.fragment;
        // The ad is replaced first, so the next tap can play a newly loaded ad even when no export
        // happens.
        fragment.rewardedAd = fragment.createRewardedAd();
        if (fragment.rewardReady) {
            LoaderDialog progressDialog = fragment.progressDialog;
            if (progressDialog != null) {
                progressDialog.show();
            }
            StickerCategory category = fragment.selectedPack;
            String id = category.id;
            String name = category.name;
            // Spaces become underscores, so ".../my cat.png" gives "my_cat.png".
            String trayImage = StickerPackFragment.fileNameFromUrl(category.image).replace(" ", "_");
            StickerPack stickerPack = fragment.stickerPack = new StickerPack(id, name, "PicturesQue", "", "", "", "", trayImage);
            // Registered before any sticker is downloaded.
            StickerPackRegistry.stickerPacks.add(stickerPack);
            List list = fragment.selectedPack.stickers;

            ArrayList arrayList = new ArrayList<>();
            // Throws "source is null" when the category has no sticker list.
            b.a(list, "source is null");
            // Download every sticker of the category, then hand the pack to WhatsApp
            new h_2<>(list).h(item -> fragment.fetchImage((ImageItem) item)).g(StickerPackFragment::logDownloadError).i(a.a()).a(new StickerExportSubscriber(fragment, arrayList, list));
        }
    }
}
