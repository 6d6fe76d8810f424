/*
 * Collects the sticker Uris of one export. Once every download has finished, it writes the
 * stickers into the fragment's pack, saves the pack registry and asks WhatsApp to enable the pack.
 * The Uris arrive in the order of the category's stickers because concatMapEager keeps source
 * order, so the item list and the Uri list line up index by index. An error ends the stream
 * without onComplete, so nothing is saved in that case.
 */
package app.sticker.pack;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.widget.Toast;

import com.welritia.picturesque.R;

import app.model.image.ImageItem;
import app.sticker.pack2.StickerImage;
import app.sticker.pack2.StickerPack;
import app.sticker.pack2.StickerPackRegistry;
import app.sticker.pack2.StickerPackSaver;
import app.text.StringHelper;
import app.util.AppLogger;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.observers.DisposableObserver;

public class StickerExportSubscriber extends DisposableObserver {
    public final List items;
    public final StickerPackFragment fragment;

    /**
     * Starts empty, handed in by RewardAdCallback, and grows by one entry for each onNext.
     */
    public final ArrayList uris;

    public StickerExportSubscriber(StickerPackFragment stickerPackFragment, ArrayList uris, List items) {
        super();
        this.fragment = stickerPackFragment;
        this.uris = uris;
        this.items = items;
    }

    @Override
    public void onError(Throwable error) {
        AppLogger.logError("StickersFragment", "onError: " + error);
        this.fragment.hideProgress();
        Toast.makeText(this.fragment.activity, "Can not fetch images right now, please try again later!", Toast.LENGTH_LONG).show();
    }

    @Override
    public void onNext(Object o) {
        Uri uri = (Uri) o;
        StringHelper.logInfoWithUri("onNext: uri ", uri, "StickersFragment");
        this.uris.add(uri);
    }

    @Override
    public void onComplete() {
        AppLogger.logError("StickersFragment", "onComplete: called " + this.uris.size());
        ArrayList<StickerImage> stickerImages = new ArrayList<>();
        // Bounded by the Uri count. Entry i pairs item i's name with Uri i, and the name is
        // derived as in ImageLoadListener so it matches the saved file.
        for (int i = 0; i < this.uris.size(); i++) {
            stickerImages.add(new StickerImage(StickerPackFragment.fileNameFromUrl(((ImageItem) this.items.get(i)).imageUrl).replace(".png", ".webp"), (Uri) this.uris.get(i), new ArrayList()));
        }
        StickerPack stickerPack = this.fragment.stickerPack;
        stickerPack.stickers = stickerImages;
        // The pack is stored with its stickers, so the sticker provider still answers it later.
        StickerPackSaver.save(StickerPackRegistry.stickerPacks, this.fragment.activity);
        this.fragment.hideProgress();
        Intent intent = new Intent();
        intent.setAction("com.whatsapp.intent.action.ENABLE_STICKER_PACK");
        Log.w("IS IT A NEW IDENTIFIER?", stickerPack.identifier);
        intent.putExtra("sticker_pack_id", stickerPack.identifier);
        // Tells WhatsApp which content provider to query for this pack's data.
        intent.putExtra("sticker_pack_authority", "com.welritia.picturesque.WhatsAppLicensedCode.StickerContentProvider");
        intent.putExtra("sticker_pack_name", stickerPack.name);
        try {
            // Request code 200 is the only one onActivityResult acts on.
            this.fragment.startActivityForResult(intent, 200);
        } catch (ActivityNotFoundException e) {
            // Raised when no installed app handles the enable action.
            Toast.makeText(this.fragment.activity, R.string.error_adding_sticker_pack, Toast.LENGTH_LONG).show();
        }
    }
}
