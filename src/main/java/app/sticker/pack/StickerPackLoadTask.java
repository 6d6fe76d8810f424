package app.sticker.pack;

import com.welritia.picturesque.wa_activity.RemoteStickerPackDetailsActivity;

import app.model.image.ImageItem;
import app.sticker.pack2.StickerPackRegistry;

import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAdCallback;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;

public class StickerPackLoadTask extends RewardedAdCallback {
    @Override
    public void onRewardedAdClosed() {
        activity.rewardedAd = activity.loadRewardedAd();
        // Work runs only while isBusy is set; onRewardedAdOpened clears it and onUserEarnedReward
        // sets it.
        if (activity.isBusy) {
            if (activity.stickerStorage != null) activity.stickerStorage.show();

            StickerPack stickerPack = activity.stickerPack;

            String packId = stickerPack.id;
            String packName = stickerPack.name;
            // The tray name is the pack image's file name with spaces turned into underscores.
            String trayName = RemoteStickerPackDetailsActivity.getFileName(stickerPack.image).replace(" ", "_");

            app.sticker.pack2.StickerPack whatsAppStickerPack =
                new app.sticker.pack2.StickerPack(packId, packName, "PicturesQue", "", "", "", "", trayName);
            activity.stickerHelper = whatsAppStickerPack;
            // The pack is registered before any sticker is fetched, so it stays in the registry
            // even if every download fails. The stored packs are read first, so saving the
            // registry keeps them, and an earlier export of this pack is replaced.
            StickerPackRegistry.loadStickerPacks(activity);
            StickerPackRegistry.stickerPacks.remove(StickerPackRegistry.getStickerPackById(packId));
            StickerPackRegistry.stickerPacks.add(whatsAppStickerPack);

            List<ImageItem> imageList = activity.stickerPack.stickers;
            // Shared with the subscriber, which fills it with one uri per saved sticker.
            ArrayList uris = new ArrayList();

            // Fetches each sticker and sends download errors to logDownloadError. Results are
            // delivered on the main thread to the subscriber.
            Observable.fromIterable(imageList)
                .concatMapEager(item ->
                    activity.fetchStickerFile((ImageItem) item)
                )
                .doOnError(RemoteStickerPackDetailsActivity::logDownloadError)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new StickerPackDetailsSubscriber(activity, uris, imageList));

        }
    }

    @Override
    public void onRewardedAdOpened() {
        activity.isBusy = false;
    }

    @Override
    public void onUserEarnedReward(RewardItem adErrorInfo) {
        activity.isBusy = true;
    }


    public final RemoteStickerPackDetailsActivity activity;

    public StickerPackLoadTask(RemoteStickerPackDetailsActivity activity) {
        this.activity = activity;
    }
}
