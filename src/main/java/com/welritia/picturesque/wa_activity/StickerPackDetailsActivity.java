/*
 * Shows one sticker pack's stickers and lets the user add stickers, delete them and send the pack
 * to WhatsApp. Adding a sticker runs through three activity results: the gallery picker returns
 * with STICKER_REQUEST_CODE, the chosen image goes to WATrimActivity, and its CROP_IMAGE result is
 * converted to WebP in the background and added to the pack. The first sticker added also becomes
 * the 96×96 tray image. After each change and on every resume, a PackStatusTask checks the
 * whitelist off the main thread, and updateAddButton then sets the add button and error text from
 * that result and the sticker count. The shared pack registry is saved on pause, on destroy and on
 * each tile click.
 */
package com.welritia.picturesque.wa_activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.welritia.picturesque.R;

import app.ads.holder.AdManager;
import app.sticker.ActionCallback;
import app.sticker.StickerEditListener;
import app.sticker.StickerPreviewAdapter;
import app.sticker.convert.ImageToWebPAsync;
import app.sticker.pack.NavigableActivity;
import app.sticker.pack2.StickerImage;
import app.sticker.pack2.StickerPack;
import app.sticker.pack2.StickerPackRegistry;
import app.sticker.pack2.StickerPackSaver;
import app.sticker.pack2.WhitelistChecker;
import app.text.StringHelper;
import app.util.AppLogger;
import app.util.ImageManager;

import com.esafirm.imagepicker.features.ImagePicker;
import com.esafirm.imagepicker.features.ReturnMode;
import com.esafirm.imagepicker.model.Image;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.ref.WeakReference;

public class StickerPackDetailsActivity extends NavigableActivity {

    /**
     * Request codes that onActivityResult uses to route results: ADD_PACK for the WhatsApp enable
     * intent, STICKER_REQUEST_CODE for the gallery picker, and CROP_IMAGE for WATrimActivity.
     */
    private static final int ADD_PACK = 200;
    private static final int STICKER_REQUEST_CODE = 3000;
    private static final int CROP_IMAGE = 3001;

    public RecyclerView stickerList;
    public StickerPreviewAdapter stickerAdapter;

    public TextView addButton;
    public TextView errorText;

    /**
     * Looked up once in onCreate from the "sticker_pack" extra; every later method reads it
     * without a null check.
     */
    public StickerPack pack;
    /**
     * The most recent whitelist check. Each change replaces it with a new task, and onPause
     * cancels only the one held here.
     */
    public PackStatusTask task;

    /** What StickerPreviewAdapter's tiles call: the add tile and a sticker's tile. */
    public interface EditActions {
        void onAddSticker();

        void onDeleteSticker(StickerImage sticker);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        AppLogger.logError("StickerPackDetails", "onActivityResult: " + requestCode + " -> " + resultCode + " -> " + data);

        // A canceled result from the enable intent is only logged; any other result shows an ad
        // with a null argument.
        if (requestCode == ADD_PACK) {
            if (resultCode == Activity.RESULT_CANCELED) {
                AppLogger.logError("StickerPackDetails", "Add to WhatsApp Validation failed:");
            } else {
                AdManager.getInstance().showAd(null);
            }

        } else if (requestCode == STICKER_REQUEST_CODE && data != null && data.getExtras() != null) {
            Image result = ImagePicker.getFirstImageOrNull(data);
            if (result != null) {
                try {
                    // Get the file's content URI from the incoming Intent.
                    Uri mImageCaptureUri = result.getUri();

                    AppLogger.logError("StickerPackDetails", "FILE PATH ABS: " + result.getPath());
                    AppLogger.logError("StickerPackDetails", "FILE URI: " + mImageCaptureUri);

                    if (mImageCaptureUri != null) {
                        // The content URI travels as a string extra, and the trim screen's answer
                        // comes back as CROP_IMAGE.
                        Intent intent = new Intent(this, WATrimActivity.class);
                        intent.putExtra("image_uri", mImageCaptureUri.toString());
                        startActivityForResult(intent, CROP_IMAGE);
                    } else {
                        AppLogger.logError("StickerPackDetails", "<---------- Invalid image is selected ---------->");
                        Toast.makeText(this, getResources().getString(R.string.invalid_image_error), Toast.LENGTH_SHORT).show();
                    }

                } catch (Exception e) {
                    AppLogger.logException("StickerPackDetails", "OPEN EDITOR FROM GALLERY", e);
                    Toast.makeText(this, getResources().getString(R.string.invalid_image_error), Toast.LENGTH_SHORT).show();
                } finally {
                    // Runs whether or not the trim screen was opened, refreshing the grid and
                    // starting a fresh whitelist check.
                    stickerAdapter.notifyDataSetChanged();
                    task = new PackStatusTask(this);
                    task.execute(pack);
                }
            } else {
                AppLogger.logError("StickerPackDetails", "<---------- Invalid image is selected ---------->");
                Toast.makeText(this, getResources().getString(R.string.invalid_image_error), Toast.LENGTH_SHORT).show();
            }

        } else if (requestCode == CROP_IMAGE) {

            // Only an OK result is handled; a canceled trim leaves the pack unchanged.
            if (resultCode == Activity.RESULT_OK) {
                AppLogger.logError("StickerPackDetails", "<------- Image is selected " + resultCode + " ------->");
                if (data != null && data.getExtras() != null) {

                    // Uri.parse throws on a null string, so the trim screen must return the
                    // "imageUri" extra with RESULT_OK.
                    final Uri mUri = Uri.parse(data.getStringExtra("imageUri"));
                    StringHelper.logInfoWithUri(" BITMAP : ", mUri, "StickerPackDetails");

                    final StickerPack pack = this.pack;
                    ActionCallback callback = this::reloadStickers;
                    // The sticker's name is the pack's current stickerCount as text, so a count of
                    // 4 gives "4". It is captured now, before the background conversion finishes.
                    String stickerName = String.valueOf(pack.stickerCount);

                    // The first sticker added also becomes the pack's tray image
                    if (!pack.hasTrayImage) {
                        // The flag is set before any file work; a failed tray write clears it
                        // again so a later sticker retries it.
                        pack.hasTrayImage = true;
                        String identifier = pack.identifier;
                        Uri trayUri;
                        try {
                            Bitmap bitmap = ImageManager.getInstance(this).loadBitmap(getApplicationContext(), mUri, null);
                            String trayName = identifier + "_trayImage";
                            // For identifier "abc", the tray goes to <files
                            // dir>/stickers_asset/abc/try/abc_trayImage.png, and any older file of
                            // that name is deleted first.
                            String packDir = getFilesDir() + "/stickers_asset/" + identifier;
                            File trayDir = new File(packDir + "/try");
                            trayDir.mkdirs();
                            // Strips ".png", turns spaces into underscores and then appends ".png"
                            // once, so identifier "my pack" gives "my_pack_trayImage.png".
                            String fileName = trayName.replace(".png", "").replace(" ", "_") + ".png";
                            File trayFile = new File(trayDir, fileName);
                            if (trayFile.exists()) {
                                trayFile.delete();
                            }
                            // A write failure is printed and passed on, so trayUri falls back to
                            // the sticker image.
                            try (FileOutputStream stream = new FileOutputStream(trayFile)) {
                                // The tray is rescaled to exactly 96×96 whatever the source's
                                // aspect ratio, then saved as PNG.
                                Bitmap.createScaledBitmap(bitmap, 96, 96, true)
                                        .compress(Bitmap.CompressFormat.PNG, 100, stream);
                                stream.flush();
                                stream.close();
                            } catch (Exception e) {
                                e.printStackTrace();
                                throw e;
                            }
                            trayUri = Uri.fromFile(trayFile);
                        } catch (Exception e) {
                            AppLogger.logException("ImageManipulation", "convertIconTrayToWebP", e);
                            trayUri = mUri;
                            pack.hasTrayImage = false;
                        }
                        pack.trayImageUri = trayUri;
                        AppLogger.logError("StickerPack", "addSticker: trayImageUri " + pack.trayImageUri);
                    }

                    ImageToWebPAsync converter = new ImageToWebPAsync(this, mUri, pack.identifier, stickerName);
                    // When conversion completes, the result is added to the pack under the
                    // captured name, with reloadStickers handed to addSticker as its callback.
                    converter.onConverted = converted -> pack.addSticker(stickerName, callback, converted);
                    converter.execute(new Bitmap[0]);
                }

            }
        }

    }

    /** Inner class */
    public static class PackStatusTask extends AsyncTask<StickerPack, Void, Boolean> {

        /**
         * Held weakly so a finished activity can be collected while the check runs; both task
         * steps stop when the activity is gone.
         */
        public final WeakReference<StickerPackDetailsActivity> activityWeakReference;

        public PackStatusTask(StickerPackDetailsActivity activity) {
            activityWeakReference = new WeakReference<>(activity);
        }

        @Override
        public Boolean doInBackground(StickerPack... params) {
            // Only the first pack passed to execute is checked.
            StickerPack pack = params[0];
            StickerPackDetailsActivity activity = activityWeakReference.get();
            if (activity == null) {
                // A vanished activity reads as not whitelisted, but onPostExecute then finds no
                // activity and updates nothing.
                return false;
            }
            // Runs off the main thread, so the whitelist lookup does not block the UI.
            return WhitelistChecker.isWhitelisted(activity, pack.identifier);
        }

        @Override
        public void onPostExecute(Boolean isWhitelisted) {
            // AsyncTask does not call onPostExecute for a task cancelled in onPause, so a stale
            // check cannot update the button.
            StickerPackDetailsActivity activity = activityWeakReference.get();
            if (activity != null) {
                StickerPackDetailsActivity.updateAddButton(activity, isWhitelisted);
            }
        }

    }

    /** Overridden methods */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sticker_pack_details);

        // Sticker pack initialization
        String identifier = getIntent().getStringExtra("sticker_pack");
        // The pack is found by the identifier in the "sticker_pack" extra, such as the one
        // StickerPackListActivity.createNewPack sends; the view setup below assumes a match.
        pack = StickerPackRegistry.getStickerPackById(identifier);

        TextView pName = findViewById(R.id.pack_name);
        TextView pCreator = findViewById(R.id.pack_creator_name);
        addButton = findViewById(R.id.btn_add_to_whatsapp);
        errorText = findViewById(R.id.txt_error);
        ImageView close = findViewById(R.id.btn_home);
        stickerList = findViewById(R.id.sticker_list);

        if (stickerAdapter == null) {
            stickerAdapter = new StickerPreviewAdapter(getLayoutInflater(), pack, new StickerEditListener() {
                @Override
                public void onAddClick() {
                    launchGalleryPicker(StickerPackDetailsActivity.this);
                    // This save runs right after the picker is launched, before any image comes
                    // back; the new sticker is written by later saves.
                    StickerPackSaver.save(StickerPackRegistry.stickerPacks, StickerPackDetailsActivity.this);
                }

                @Override
                public void onDeleteClick(StickerImage sticker) {
                    showDeleteConfirmation(StickerPackDetailsActivity.this, sticker);
                    // This save runs as soon as the confirmation opens, before any choice is made;
                    // a confirmed deletion is written by the saves in onPause or onDestroy.
                    StickerPackSaver.save(StickerPackRegistry.stickerPacks, StickerPackDetailsActivity.this);
                }
            });
            stickerList.setAdapter(stickerAdapter);
        }

        pName.setText(pack.name);
        pCreator.setText(pack.publisher);

        close.setOnClickListener(view -> onBackPressed());
        addButton.setOnClickListener(this::onAddToWhatsAppClick);
    }

    @Override
    public void onDestroy() {
        // Writes every pack in the registry, not just this one.
        StickerPackSaver.save(StickerPackRegistry.stickerPacks, this);
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Saves on each pause and cancels the pending whitelist check, so its result cannot reach
        // views that are going away.
        StickerPackSaver.save(StickerPackRegistry.stickerPacks, this);

        if (task != null && !task.isCancelled()) {
            task.cancel(true);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Every return to this screen re-checks the whitelist, for example after the enable intent
        // or the trim screen comes back.
        task = new PackStatusTask(this);
        task.execute(pack);
    }

    /** Events */
    public void deleteSticker(StickerImage sticker, DialogInterface dialog, int which) {
        // The three-sticker floor applies only to whitelisted packs. With 3 stickers, a
        // whitelisted pack shows the alert and keeps all three, while a pack not yet added drops
        // to 2.
        if (pack.stickers.size() <= 3) {
            if (WhitelistChecker.isWhitelisted(StickerPackDetailsActivity.this, pack.identifier)) {
                // This sticker pack is already whitelisted, so it cannot
                // go below the minimum number of stickers.
                final AlertDialog alert = new AlertDialog.Builder(StickerPackDetailsActivity.this)
                        .setNegativeButton("Ok", (dialog2, which2) -> dialog2.dismiss())
                        .create();
                alert.setTitle("Invalid Action");
                alert.setMessage("A sticker pack that is already applied to WhatsApp cannot have less than 3 stickers. " +
                        "In order to remove additional stickers, please add more to the pack first or remove the pack from " +
                        "the WhatsApp app.");
                alert.show();
                return;
            }
        }

        dialog.dismiss();
        pack.removeSticker(sticker);

        // Refreshes the grid and starts a new status task, because dropping below 3 stickers must
        // disable the add button.
        stickerAdapter.notifyDataSetChanged();

        task = new PackStatusTask(this);
        task.execute(pack);
    }

    public void reloadStickers() {
        stickerAdapter.notifyDataSetChanged();
        task = new PackStatusTask(this);
        task.execute(pack);
    }

    public void onAddToWhatsAppClick(View view) {
        // Sending the pack needs at least 3 stickers; with fewer, an alert is shown instead.
        if (pack.stickers.size() >= 3) {
            final StickerPack pack = this.pack;

            final Intent intent = new Intent();
            // WhatsApp reads the action, pack id, content provider authority and name, and answers
            // through onActivityResult with ADD_PACK.
            intent.setAction("com.whatsapp.intent.action.ENABLE_STICKER_PACK");
            Log.w("IS IT A NEW IDENTIFIER?", pack.identifier);
            intent.putExtra("sticker_pack_id", pack.identifier);
            intent.putExtra("sticker_pack_authority",
                    "com.welritia.picturesque.WhatsAppLicensedCode.StickerContentProvider");
            intent.putExtra("sticker_pack_name", pack.name);
            try {
                startActivityForResult(intent, ADD_PACK);
            } catch (ActivityNotFoundException e) {
                Toast.makeText(this, R.string.error_adding_sticker_pack, Toast.LENGTH_LONG).show();
            }
        } else {
            final AlertDialog dialog = new AlertDialog.Builder(StickerPackDetailsActivity.this)
                    .setNegativeButton("Ok", (dialog1, which) -> dialog1.dismiss())
                    .create();
            dialog.setTitle("Invalid Action");
            dialog.setMessage("In order to be applied to WhatsApp, the sticker pack must have at least 3 stickers." +
                    " Please add more stickers first.");
            dialog.show();
        }
    }

    /**
     * Launch sticker collection from gallery.
     */
    public static void launchGalleryPicker(StickerPackDetailsActivity activity) {
        // Open up the gallery app to select required sticker image file.
        final ImagePicker imagePicker = ImagePicker.create(activity);
        // Gallery only, a single image, no camera and no video; the pick comes back to
        // onActivityResult as STICKER_REQUEST_CODE.
        imagePicker.returnMode(ReturnMode.GALLERY_ONLY);
        imagePicker.folderMode(false);
        imagePicker.toolbarFolderTitle("Select Image");
        imagePicker.toolbarImageTitle("Select Image");
        imagePicker.toolbarArrowColor(-1);
        imagePicker.includeVideo(false);
        imagePicker.single();
        imagePicker.showCamera(false);
        imagePicker.enableLog(true);
        imagePicker.start(STICKER_REQUEST_CODE);
    }

    public static void showDeleteConfirmation(StickerPackDetailsActivity activity, StickerImage sticker) {
        ImageView mImage = new ImageView(activity);
        // Shows the sticker itself inside the confirmation through its imageUri.
        mImage.setImageURI(sticker.imageUri);

        final AlertDialog dialog = new AlertDialog.Builder(activity)
                .setNegativeButton("Cancel", (dialog2, which2) -> dialog2.dismiss())

                // Delete & Dismiss
                .setPositiveButton("Confirm", (dialog12, which1) -> activity.deleteSticker(sticker, dialog12, which1))
                .setView(mImage)
                .create();

        dialog.setTitle("Do you want to delete this sticker?");
        dialog.setMessage("Deleting this sticker will also remove it from your WhatsApp app.");
        dialog.show();
    }

    public static void updateAddButton(StickerPackDetailsActivity activity, Boolean isWhitelisted) {
        // Called on the main thread from PackStatusTask.onPostExecute; isWhitelisted is unboxed
        // here, so it must not be null.
        if (isWhitelisted) {
            // If already whitelisted
            activity.addButton.setEnabled(false);
            activity.addButton.setText("Added in whatsapp");

            activity.errorText.setVisibility(View.GONE);

        } else {
            // Is not whitelisted
            activity.addButton.setEnabled(true);
            activity.addButton.setText("Add to whatsapp");

            // For a pack not yet added, 2 stickers shows the error and turns the button off, while
            // 3 hides the error and keeps it on; this overrides the enable above.
            activity.errorText.setVisibility(activity.pack.stickers.size() < 3 ? View.VISIBLE : View.GONE);
            activity.addButton.setEnabled(activity.pack.stickers.size() >= 3);
        }
    }
}
