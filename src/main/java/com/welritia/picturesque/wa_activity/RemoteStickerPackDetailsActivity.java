package com.welritia.picturesque.wa_activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.GridLayoutManager;

import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.google.gson.Gson;
import com.welritia.picturesque.R;

import app.ads.holder.AdManager;
import app.model.image.ImageItem;
import app.sticker.RemoteStickerAdapter;
import app.sticker.pack.StickerAdListener;
import app.sticker.pack.StickerImageListener;
import app.sticker.pack.StickerPack;
import app.sticker.pack.StickerPackLoadTask;
import app.ui.binding.RemoteStickerPackDetailsBinding;
import app.util.CustomDialog;
import app.util.LoaderDialog;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;

import java.io.File;
import java.io.FileOutputStream;

/**
 * One remote sticker pack on a screen of its own, the activity twin of StickerPackFragment: its
 * stickers in a grid and "Add to WhatsApp", which after a rewarded video (StickerPackLoadTask) saves
 * each sticker as a 512x512 WEBP and the tray as a 96x96 PNG (StickerImageListener), stores the pack
 * and asks WhatsApp to add it (StickerPackDetailsSubscriber). Extras: "sticker_pack", the Gson JSON
 * of the pack, and "base_url", the address its image paths are relative to.
 */
public class RemoteStickerPackDetailsActivity extends AppCompatActivity {
    public RemoteStickerPackDetailsBinding binding;
    public StickerPack stickerPack;
    public String baseUrl;
    /** The WhatsApp pack being exported, built by StickerPackLoadTask. */
    public app.sticker.pack2.StickerPack stickerHelper;
    /** The loader shown while the stickers are saved. */
    public LoaderDialog stickerStorage;
    /** Set when the rewarded video was watched through. */
    public boolean isBusy;
    public RewardedAd rewardedAd;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.remote_sticker_pack_details);
        stickerPack = new Gson().fromJson(getIntent().getStringExtra("sticker_pack"), StickerPack.class);
        baseUrl = getIntent().getStringExtra("base_url");
        stickerStorage = new LoaderDialog(this);

        binding.packName.setText(stickerPack.name);
        binding.stickerList.setLayoutManager(new GridLayoutManager(this, 3));
        binding.stickerList.setAdapter(new RemoteStickerAdapter(getLayoutInflater(), baseUrl, stickerPack));
        binding.addToWhatsAppButton.setOnClickListener(this::onAddClicked);
        binding.adView.setAdListener(new StickerAdListener(this));
        binding.adView.loadAd(new AdRequest.Builder().build());
        rewardedAd = loadRewardedAd();
    }

    /**
     * Packs under 3 stickers are refused; otherwise the rewarded video plays, or the "not
     * available" message shows when no video is loaded.
     */
    public void onAddClicked(View view) {
        if (stickerPack.stickers.size() < 3) {
            AlertDialog dialog = new AlertDialog.Builder(this).setNegativeButton("Ok", (dialogInterface, which) -> dialogInterface.dismiss()).create();
            dialog.setTitle("Invalid Action");
            dialog.setMessage("In order to be applied to WhatsApp, the sticker pack must have at least 3 stickers. Please add more stickers first.");
            dialog.show();
        } else if (rewardedAd != null && rewardedAd.isLoaded()) {
            rewardedAd.show(this, new StickerPackLoadTask(this));
        } else {
            CustomDialog customDialog = new CustomDialog(this, "Alert", "Video not available right now. Please try again later", 1, true);
            customDialog.setOkListener(v -> customDialog.dismiss());
            customDialog.show();
        }
    }

    public RewardedAd loadRewardedAd() {
        RewardedAd ad = new RewardedAd(this, getString(R.string.admob_reward_id));
        ad.loadAd(new AdRequest.Builder().build(), new RewardedAdLoadCallback() {
        });
        return ad;
    }

    /** Downloads one sticker; StickerImageListener saves it and emits the file's Uri. */
    public ObservableSource<Uri> fetchStickerFile(ImageItem item) {
        return Observable.create(emitter -> Glide.with(this).asBitmap().load(baseUrl + item.imageUrl)
                .listener(new StickerImageListener(this, emitter, item)).submit());
    }

    /** The tray: filesDir/stickers_asset/<packId>/try/<name> as PNG. */
    public void savePngSticker(Bitmap bitmap, String name, String packId) throws Exception {
        File file = new File(getFilesDir(), "stickers_asset/" + packId + "/try/" + name);
        file.getParentFile().mkdirs();
        try (FileOutputStream stream = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
    }

    /** A sticker: scaled to 512x512 and written as WEBP to filesDir/stickers_asset/<packId>/<name>. */
    public Uri saveStickerAsWebp(Bitmap bitmap, String name, String packId) throws Exception {
        File file = new File(getFilesDir(), "stickers_asset/" + packId + "/" + name);
        file.getParentFile().mkdirs();
        try (FileOutputStream stream = new FileOutputStream(file)) {
            Bitmap.createScaledBitmap(bitmap, 512, 512, false).compress(Bitmap.CompressFormat.WEBP, 90, stream);
        }
        return Uri.fromFile(file);
    }

    public static String getFileName(String url) {
        return url.replaceFirst(".*/([^/?]+).*", "$1");
    }

    public static void logDownloadError(Throwable error) {
        Log.e("StickerPackDetails", "downloadStickers: ", error);
    }

    /** Request 200 is WhatsApp's answer; an added pack is followed by an interstitial. */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 200 && resultCode != RESULT_CANCELED) {
            AdManager.getInstance().showAd(null);
        }
    }
}
