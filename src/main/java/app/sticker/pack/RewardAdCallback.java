package app.sticker.pack;

import app.model.image.ImageItem;
import app.sticker.pack2.StickerPack;
import app.sticker.pack2.StickerPackRegistry;
import app.util.LoaderDialog;

import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAdCallback;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.List;

/**
 * onUserEarnedReward records that the reward was earned and onRewardedAdOpened clears it.
 * onRewardedAdClosed replaces the ad and exports only if the flag is still set.
 */
public class RewardAdCallback extends RewardedAdCallback {
    public final StickerPackFragment fragment;

    public RewardAdCallback(StickerPackFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public void onUserEarnedReward(RewardItem rewardItem) {
        this.fragment.rewardReady = true;
    }

    @Override
    public void onRewardedAdOpened() {
        this.fragment.rewardReady = false;
    }

    @Override
    public void onRewardedAdClosed() {
        StickerPackFragment fragment = this.fragment;
        // The ad is replaced first, so the next tap can play a newly loaded ad even when no export
        // happens.
        fragment.rewardedAd = fragment.createRewardedAd();
        if (fragment.rewardReady) {
            LoaderDialog progressDialog = fragment.progressDialog;
            if (progressDialog != null) {
                progressDialog.show();
            }
            app.sticker.pack.StickerPack category = fragment.selectedPack;
            String id = category.id;
            String name = category.name;
            // Spaces become underscores, so ".../my cat.png" gives "my_cat.png".
            String trayImage = StickerPackFragment.fileNameFromUrl(category.image).replace(" ", "_");
            StickerPack stickerPack = fragment.stickerPack = new StickerPack(id, name, "PicturesQue", "", "", "", "", trayImage);
            // Registered before any sticker is downloaded. The stored packs are read first, so
            // saving the registry keeps them, and an earlier export of this pack is replaced.
            StickerPackRegistry.loadStickerPacks(fragment.activity);
            StickerPackRegistry.stickerPacks.remove(StickerPackRegistry.getStickerPackById(id));
            StickerPackRegistry.stickerPacks.add(stickerPack);
            List<ImageItem> list = fragment.selectedPack.stickers;

            ArrayList arrayList = new ArrayList<>();
            // Download every sticker of the category, then hand the pack to WhatsApp. Throws
            // "source is null" when the category has no sticker list.
            Observable.fromIterable(list).concatMapEager(item -> fragment.fetchImage((ImageItem) item)).doOnError(StickerPackFragment::logDownloadError).observeOn(AndroidSchedulers.mainThread()).subscribe(new StickerExportSubscriber(fragment, arrayList, list));
        }
    }
}
