/*
 * Retrofit callback for the sticker list request, which the fragment enqueues 500 ms after its
 * view is created. A usable response adds the categories to the fragment's list, stores the base
 * URL for images, shows the first category and builds the horizontal category strip, then starts
 * loading a rewarded ad. A missing body or a failure shows the fetch error dialog, whose OK button
 * closes the activity. The fragment's activity field is checked first because it is null once the
 * fragment is detached.
 */
package app.sticker.pack;

import android.view.View;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;

import app.ui.StickerCategoryAdapter;
import app.util.AppLogger;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Fills the fragment from the sticker list response. Every path with the fragment attached ends
 * with the loader hidden.
 */
public class StickerListCallback implements Callback<StickerListResponse> {
    public final StickerPackFragment fragment;

    public StickerListCallback(StickerPackFragment stickerPackFragment) {
        this.fragment = stickerPackFragment;
    }

    @Override
    public void onResponse(Call<StickerListResponse> call, Response<StickerListResponse> response) {
        // The fragment is no longer attached, so there is nothing to fill.
        if (this.fragment.activity == null) {
            return;
        }
        // Retrofit gives a null body for responses outside the 2xx range, so those also take this
        // branch.
        if (response.body() == null) {
            StickerPackFragment.showFetchError(this.fragment);
            this.fragment.hideProgress();
            return;
        }
        AppLogger.logError("StickersFragment", "RETRO_SERVICE RESPONSE : " + response.body().toString());
        if (response.isSuccessful()) {
            this.fragment.packs.addAll(response.body().stickers);
            StickerPackFragment stickerPackFragment = this.fragment;
            // Set before showPack and the adapter are built, since both take the base URL to form
            // image addresses.
            stickerPackFragment.baseUrl = response.body().rabu;
            // An empty category list shows the no-data text and no strip.
            if (stickerPackFragment.packs.isEmpty()) {
                this.fragment.hideProgress();
                this.fragment.binding.noDataText.setVisibility(View.VISIBLE);
            } else {
                // The first category is shown by default, and showPack also dismisses the loader.
                StickerPackFragment.showPack(this.fragment, this.fragment.packs.get(0));
                StickerPackFragment listFragment = this.fragment;
                // Horizontal list of sticker categories
                LinearLayoutManager manager = new LinearLayoutManager(listFragment.activity, LinearLayoutManager.HORIZONTAL, false);
                listFragment.binding.categoryList.setLayoutManager(manager);
                listFragment.packAdapter = new StickerCategoryAdapter(listFragment.activity, listFragment.baseUrl, listFragment.packs, new PackClickHandler(listFragment));
                listFragment.binding.categoryList.setItemAnimator(null);
                listFragment.binding.categoryList.addItemDecoration(new DividerItemDecoration(listFragment.activity, manager.getOrientation()));
                listFragment.binding.categoryList.setAdapter(listFragment.packAdapter);
                listFragment.hideProgress();
            }
            StickerPackFragment stickerPackFragment2 = this.fragment;
            // The ad is loaded only on this path. Without it, showWatchVideoDialog finds no ad and
            // shows the unavailable notice.
            stickerPackFragment2.rewardedAd = stickerPackFragment2.createRewardedAd();
            return;
        }
        StickerPackFragment.showFetchError(this.fragment);
        this.fragment.hideProgress();
    }

    @Override
    public void onFailure(Call<StickerListResponse> call, Throwable error) {
        if (this.fragment.activity == null) {
            return;
        }
        AppLogger.logError("StickersFragment", "RETRO_SERVICE ON FAIL : " + error.getMessage());
        StickerPackFragment.showFetchError(this.fragment);
        this.fragment.hideProgress();
    }
}
