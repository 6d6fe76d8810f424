/*
 * Screen that lists remote sticker categories, shows the chosen category's stickers in a
 * three-column grid and exports a category to WhatsApp after a rewarded video. onCreateView shows
 * the loader and enqueues the list request, whose StickerListCallback fills packs and baseUrl and
 * calls showPack. The add button leads through onAddClicked and showWatchVideoDialog to a rewarded
 * ad. When that ad closes with a reward, fetchImage and loadImage download each sticker,
 * ImageLoadListener saves it, and StickerExportSubscriber sends the enable request that
 * onActivityResult receives. Those helpers read and write the public fields directly, and activity
 * is null between onDetach and the next onAttach.
 */
package app.sticker.pack;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;

import app.ui.StickerCategoryAdapter;
import app.ads.holder.AdManager;
import app.model.image.ImageItem;
import app.net.api.ApiClient;
import app.sticker.RemoteStickerAdapter;
import app.ui.binding.StickersFragmentBinding;
import app.util.AppLogger;
import app.util.CustomDialog;
import app.util.ImageManager;
import app.util.LoaderDialog;

import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableSource;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

public class StickerPackFragment extends Fragment {

    /**
     * Records the category that RewardAdCallback will export, labels it by count (12 stickers
     * gives "12 Stickers") and binds the grid adapter. The category's sticker list must not be
     * null.
     */
    public static void showPack(StickerPackFragment stickerPackFragment, StickerPack category) {
        stickerPackFragment.hideProgress();
        stickerPackFragment.selectedPack = category;
        stickerPackFragment.binding.packName.setText(String.format("%d Stickers", new Object[]{Integer.valueOf(category.stickers.size())}));
        // The listener captures this category, so the button acts on the category last shown.
        stickerPackFragment.binding.addToWhatsAppButton.setOnClickListener(view -> stickerPackFragment.onAddClicked(category, view));
        GridLayoutManager gridLayoutManager = new GridLayoutManager(stickerPackFragment.activity, 3);
        stickerPackFragment.binding.stickerList.setLayoutManager(gridLayoutManager);
        // Use the fragment's cached layout inflater, creating it when there is none yet
        RemoteStickerAdapter adapter = stickerPackFragment.stickerAdapter = new RemoteStickerAdapter(stickerPackFragment.getLayoutInflater(), stickerPackFragment.baseUrl, category);
        stickerPackFragment.binding.stickerList.setAdapter(adapter);
    }

    /**
     * Reads activity, so callers check first that the fragment is attached. OK closes the whole
     * activity, not just the dialog.
     */
    public static void showFetchError(StickerPackFragment stickerPackFragment) {
        String message = "Can not fetch images right now, please try again later!";
        CustomDialog customDialog = new CustomDialog(stickerPackFragment.activity, "Alert", message, 1, true);
        customDialog.setOkListener(view -> {
            customDialog.dismiss();
            stickerPackFragment.activity.finish();
        });
        customDialog.show();
    }

    /**
     * Keeps the last path segment without its query: "packs/cat one.png?v=2" gives "cat one.png".
     * A string with no slash does not match and comes back unchanged.
     */
    public static String fileNameFromUrl(String url) {
        return url.replaceFirst(".*/([^/?]+).*", "$1");
    }

    /**
     * Used as a doOnError hook, so it only logs and the error still reaches the subscriber.
     */
    public static void logDownloadError(Throwable error) {
        Log.e("StickersFragment", "downloadStickers: ", error);
    }

    public void loadImage(String url, ImageItem imageItem, ObservableEmitter emitter) {
        // submit() loads without a view, so the result reaches the emitter only through the
        // listener.
        Glide.with(this).asBitmap().load(url).listener(new ImageLoadListener(this, emitter, imageItem)).submit();
    }

    /**
     * Stretches the bitmap to 512 by 512 without filtering, whatever its aspect ratio, and writes
     * it as WEBP at quality 90 into the pack's folder under stickersDir. Returns the file Uri, or
     * null when any step throws. stickersDir is set in onCreateView, which must run first.
     */
    public Uri saveStickerImage(Bitmap bitmap, String fileName, String packId) {
        Bitmap scaledBitmap = Bitmap.createScaledBitmap(bitmap, 512, 512, false);
        File file = new File(stickersDir + "/" + packId);
        file.mkdirs();
        File stickerFile = new File(file, fileName);
        if (stickerFile.exists()) {
            stickerFile.delete();
        }
        try {
            FileOutputStream fileOutputStream = new FileOutputStream(stickerFile);
            try {
                scaledBitmap.compress(Bitmap.CompressFormat.WEBP, 90, fileOutputStream);
                fileOutputStream.flush();
            } finally {
                fileOutputStream.close();
            }
            return Uri.fromFile(stickerFile);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public void onAddClicked(StickerPack category, View view) {
        // With fewer than three stickers, for example two, only the explanation dialog is shown;
        // three or more go on to the reward offer.
        if (category.stickers.size() < 3) {
            AlertDialog dialog = new AlertDialog.Builder(this.activity).setNegativeButton("Ok", (dialogInterface, which) -> dialogInterface.dismiss()).create();
            dialog.setTitle("Invalid Action");
            dialog.setMessage("In order to be applied to WhatsApp, the sticker pack must have at least 3 stickers. Please add more stickers first.");
            dialog.show();
            return;
        }
        showWatchVideoDialog();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        StringBuilder sb = new StringBuilder();
        sb.append("onActivityResult: ");
        sb.append(requestCode);
        sb.append(" -> ");
        sb.append(resultCode);
        sb.append(" -> ");
        sb.append(intent);
        AppLogger.logError("StickersFragment", sb.toString());
        // 200 is the request code of the "add sticker pack to WhatsApp" intent
        if (requestCode != 200) {
            return;
        }
        // Result 0 is Activity.RESULT_CANCELED and is logged as a failed validation; any other
        // result shows an ad through AdManager.
        if (resultCode == 0) {
            AppLogger.logError("StickersFragment", "Add to WhatsApp Validation failed:");
        } else {
            AdManager.getInstance().showAd(null);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host context must be an Activity or this cast throws; the reference is cleared again
        // in onDetach.
        this.activity = (Activity) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.binding = StickersFragmentBinding.inflate(inflater, container, false);
        this.binding.topGroup.setVisibility(0);
        this.binding.categoryList.setVisibility(0);
        this.binding.packName.setText("");
        // Static, so every instance shares this folder, which lies in the app's private files
        // directory.
        stickersDir = this.activity.getFilesDir() + "/stickers_asset";
        this.progressDialog = new LoaderDialog(this.activity);
        ImageManager.getInstance(this.activity);
        LoaderDialog loaderDialog = this.progressDialog;
        if (loaderDialog != null) {
            loaderDialog.show();
        }
        // The Handler posts to the main looper because onCreateView runs on the main thread. The
        // request starts 500 ms later, and Retrofit delivers its result to StickerListCallback on
        // the main thread.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                StickerPackFragment stickerPackFragment = StickerPackFragment.this;
                StickerListCallback callback = new StickerListCallback(stickerPackFragment);
                ApiClient.getApi().getWaStickers().enqueue(callback);
            }
        }, 500L);
        return this.binding.getRoot();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        this.activity = null;
    }

    /**
     * Each call makes a new ad that starts loading at once. It is called when the list arrives and
     * again after each close in RewardAdCallback, replacing the ad just shown.
     */
    public RewardedAd createRewardedAd() {
        RewardedAd rewardedAd = new RewardedAd(this.activity, requireContext().getString(com.welritia.picturesque.R.string.admob_reward_id));
        // Load results are not handled here; the ad is checked for readiness before it is shown
        RewardedAdLoadCallback loadCallback = new RewardedAdLoadCallback() {
            @Override
            public void onRewardedAdFailedToLoad(LoadAdError error) {

            }

            @Override
            public void onRewardedAdLoaded() {

            }
        };
        rewardedAd.loadAd(new AdRequest.Builder().build(), loadCallback);
        return rewardedAd;
    }

    public final void hideProgress() {
        // Does nothing when the loader is missing or already hidden, so several callback paths may
        // call it.
        Dialog dialog = this.progressDialog;
        if (dialog != null && dialog.isShowing()) {
            this.progressDialog.dismiss();
        }
    }

    public final ObservableSource<Uri> fetchImage(ImageItem imageItem) {
        // The image address is baseUrl plus the item's path, so "base/" and "cat.png" give
        // "base/cat.png". Observable.create defers the load until concatMapEager subscribes.
        String url = this.baseUrl + imageItem.imageUrl;
        return Observable.create(emitter -> loadImage(url, imageItem, emitter));
    }

    public StickersFragmentBinding binding;
    public List<StickerPack> packs = new ArrayList<>();
    public Activity activity;
    /**
     * Export pack built in RewardAdCallback and filled with stickers by StickerExportSubscriber.
     */
    public app.sticker.pack2.StickerPack stickerPack;
    public StickerCategoryAdapter packAdapter;
    public LoaderDialog progressDialog;
    public RemoteStickerAdapter stickerAdapter;

    /**
     * Category last passed to showPack; RewardAdCallback exports this one.
     */
    public StickerPack selectedPack;
    /**
     * RewardAdCallback sets this when the reward is earned and clears it when an ad opens; it is
     * checked when the ad closes.
     */
    public boolean rewardReady;
    public RewardedAd rewardedAd;
    public static String stickersDir;
    public String baseUrl;

    public final void showVideoUnavailable() {
        CustomDialog customDialog = new CustomDialog(this.activity, "Alert", "Video not available right now. Please try again later", 1, true);
        customDialog.setOkListener(view -> customDialog.dismiss());
        customDialog.setCancelListener(view -> customDialog.dismiss());
        customDialog.show();
    }

    /**
     * OK shows the rewarded ad only when one exists and has loaded, and otherwise shows the
     * unavailable notice. A new RewardAdCallback is made for each showing.
     */
    public final void showWatchVideoDialog() {
        CustomDialog customDialog = new CustomDialog(this.activity, "Watch Video", "Watch video ads to get this item", 2, true);
        customDialog.updateButtonText("Watch Now", "Cancel");
        customDialog.setOkListener(view -> {
            customDialog.dismiss();
            RewardedAd rewardedAd = this.rewardedAd;
            if (rewardedAd != null && rewardedAd.isLoaded()) {
                this.rewardedAd.show(this.activity, new RewardAdCallback(this));
            } else {
                showVideoUnavailable();
            }
        });
        customDialog.setCancelListener(view -> customDialog.dismiss());
        customDialog.show();
    }

    /**
     * Writes the tray icon into a "try" folder inside the pack's folder. The name drops ".png",
     * turns spaces into underscores and adds ".png" back, so "cat one.png" becomes "cat_one.png".
     * PNG is lossless, so quality 40 has no effect, and failures are only printed.
     */
    public void saveTrayImage(Bitmap bitmap, String fileName, String packId) {
        File file = new File(stickersDir + "/" + packId + "/try");
        file.mkdirs();
        StringBuilder sb = new StringBuilder();
        sb.append(fileName.replace(".png", "").replace(" ", "_"));
        sb.append(".png");
        File trayFile = new File(file, sb.toString());
        if (trayFile.exists()) {
            trayFile.delete();
        }
        try {
            FileOutputStream fileOutputStream = new FileOutputStream(trayFile);
            try {
                bitmap.compress(Bitmap.CompressFormat.PNG, 40, fileOutputStream);
                fileOutputStream.flush();
            } finally {
                fileOutputStream.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
