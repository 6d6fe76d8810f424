package app.sticker.pack;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.widget.Toast;

import com.welritia.picturesque.R;
import com.welritia.picturesque.wa_activity.RemoteStickerPackDetailsActivity;

import app.model.image.ImageItem;
import app.sticker.pack2.StickerImage;
import app.sticker.pack2.StickerPackRegistry;
import app.sticker.pack2.StickerPackSaver;
import app.util.AppLogger;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.observers.DisposableObserver;

public class StickerPackDetailsSubscriber extends DisposableObserver {

    /**
     * Does something when an object is successfully emitted by the source observable.
     *
     * @param o the uri emitted by the source observable
     */
    @Override
    public void onNext(Object o) {
        // Each emitted item is the uri of a saved sticker file, collected in the order it arrives.
        Uri uri = (Uri) o;
        AppLogger.logError("StickerPackDetails", "onNext: uri " + uri);
        uris.add(uri);
    }

    /**
     * Does something if an error occurs.
     *
     * @param throwable the error occurred
     */
    @Override
    public void onError(Throwable throwable) {
        // Errors are logged, the storage dialog is closed and no enable request is sent from here.
        AppLogger.logError("StickerPackDetails", "onError: " + throwable);
        if (activity.stickerStorage != null && activity.stickerStorage.isShowing()) {
            activity.stickerStorage.dismiss();
        }
        Toast.makeText(activity, "Can not fetch images right now, please try again later!", Toast.LENGTH_LONG).show();
    }

    /**
     * Does something when the source observable completes.
     */
    @Override
    public void onComplete() {
        AppLogger.logError("StickerPackDetails", "onComplete: called " + uris.size());
        ArrayList<StickerImage> stickers = new ArrayList<>();

        // Each uri is paired with the imageList entry at the same index, so names match only if
        // uris arrive in imageList order and uris is not longer than imageList.
        for (int i = 0; i < uris.size(); i++) {
            // The name is the image URL's file name with ".png" turned into ".webp", the same name
            // the file was saved under.
            StickerImage sticker = new StickerImage(
                RemoteStickerPackDetailsActivity.getFileName(((ImageItem) imageList.get(i)).imageUrl)
                    .replace(".png", ".webp"),
                (Uri) uris.get(i),
                new ArrayList<>()
            );
            stickers.add(sticker);
        }

        // The pack's sticker list is replaced before the enable request goes out.
        activity.stickerHelper.stickers = stickers;
        // The pack is stored with its stickers, so the sticker provider still answers it later.
        StickerPackSaver.save(StickerPackRegistry.stickerPacks, activity);
        if (activity.stickerStorage != null && activity.stickerStorage.isShowing()) {
            activity.stickerStorage.dismiss();
        }

        // Asks WhatsApp to add the pack; its result comes back to the activity under request code
        // 200.
        Intent intent = new Intent();
        intent.setAction("com.whatsapp.intent.action.ENABLE_STICKER_PACK");
        Log.w("IS IT A NEW IDENTIFIER?", activity.stickerHelper.identifier);
        intent.putExtra("sticker_pack_id", activity.stickerHelper.identifier);
        intent.putExtra("sticker_pack_authority", "com.welritia.picturesque.WhatsAppLicensedCode.StickerContentProvider");
        intent.putExtra("sticker_pack_name", activity.stickerHelper.name);

        try {
            activity.startActivityForResult(intent, 200);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(activity, R.string.error_adding_sticker_pack, Toast.LENGTH_LONG).show();
        }
    }

    public final RemoteStickerPackDetailsActivity activity;
    public final ArrayList uris;
    public final List imageList;

    public StickerPackDetailsSubscriber(RemoteStickerPackDetailsActivity activity, ArrayList uris, List imageList) {
        this.activity = activity;
        this.uris = uris;
        this.imageList = imageList;
    }
}
