package app.sticker.pack;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import app.ui.StickerCategoryAdapter;
import app.util.AppLogger;

import g.v.d.l_2;

import r.b;
import r.d_2;
import r.x;

/**
 * Fills the fragment from the sticker list response. Every path ends with the loader hidden.
 */
public class StickerListCallback implements d_2<StickerListResponse> {
    public final StickerPackFragment fragment;

    public StickerListCallback(StickerPackFragment stickerPackFragment) {
        this.fragment = stickerPackFragment;
    }

    @Override
    public void a(b<StickerListResponse> call, x<StickerListResponse> response) {
        // A response without a body is handled like a failed request.
        if (response.b == null) {
            StickerPackFragment.showFetchError(this.fragment);
            this.fragment.hideProgress();
            return;
        }
        AppLogger.logError("StickersFragment", "RETRO_SERVICE RESPONSE : " + response.b.toString());
        // packs is appended to, not replaced.
        if (response.a()) {
            this.fragment.packs.addAll(response.b.stickers);
            StickerPackFragment stickerPackFragment = this.fragment;
            // Must be set before showPack and the category adapter, because both build image URLs
            // from it.
            stickerPackFragment.baseUrl = response.b.baseUrl;
            if (stickerPackFragment.packs.isEmpty()) {
                this.fragment.hideProgress();
                this.fragment.binding.noDataText.setVisibility(View.VISIBLE);
            } else {
                // The first category is shown initially.
                StickerPackFragment.showPack(this.fragment, this.fragment.packs.get(0));
                StickerPackFragment listFragment = this.fragment;
                // Horizontal list of sticker categories
                LinearLayoutManager manager = new LinearLayoutManager(0, false);
                listFragment.binding.categoryList.setLayoutManager(manager);
                listFragment.packAdapter = new StickerCategoryAdapter(listFragment.activity, listFragment.baseUrl, listFragment.packs, new PackClickHandler(listFragment));
                listFragment.binding.categoryList.setItemAnimator(null);
                listFragment.binding.categoryList.g(new l_2(listFragment.activity, manager.s));
                listFragment.binding.categoryList.setAdapter(listFragment.packAdapter);
                listFragment.hideProgress();
            }
            StickerPackFragment stickerPackFragment2 = this.fragment;
            // The rewarded ad is only prepared after a successful response, even when the list is
            // empty.
            stickerPackFragment2.rewardedAd = stickerPackFragment2.createRewardedAd();
            return;
        }
        StickerPackFragment.showFetchError(this.fragment);
        this.fragment.hideProgress();
    }

    @Override
    public void b(b<StickerListResponse> call, Throwable error) {
        AppLogger.logError("StickersFragment", "RETRO_SERVICE ON FAIL : " + error.getMessage());
        StickerPackFragment.showFetchError(this.fragment);
        this.fragment.hideProgress();
    }
}
