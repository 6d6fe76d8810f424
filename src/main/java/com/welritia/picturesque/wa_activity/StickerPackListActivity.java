/*
 * Lists every sticker pack from StickerPackRegistry and manages them: one dialog creates a pack or
 * renames one, another deletes one, and a new pack opens StickerPackDetailsActivity. On each
 * resume, a PackLoadTask sets each pack's isWhitelisted flag off the main thread and then redraws
 * the list. The activity keeps the registry's own list in packs and hands it to the adapter, so
 * registry changes appear after notifyDataSetChanged. The registry is saved on pause, on destroy
 * and on each deletion.
 */
package com.welritia.picturesque.wa_activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.ActionMode;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welritia.picturesque.R;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.imagepipeline.core.ImageTranscoderType;
import com.facebook.imagepipeline.core.MemoryChunkType;

import app.sticker.StickerPackAdapter;
import app.sticker.pack.DialogEditorActionListener;
import app.sticker.pack.NavigableActivity;
import app.sticker.pack.StickerShareHandler;
import app.sticker.pack2.StickerPack;
import app.sticker.pack2.StickerPackRegistry;
import app.sticker.pack2.StickerPackSaver;
import app.sticker.pack2.WhitelistChecker;
import app.text.StringHelper;
import app.util.LoaderDialog;
import app.util.ScreenScaler;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class StickerPackListActivity extends NavigableActivity {

    public RecyclerView packList;
    /**
     * Closed by dismissLoadingDialog, and only when it is showing.
     */
    public LoaderDialog loadingDialog;

    public PackLoadTask loadTask;
    public StickerPackAdapter packAdapter;

    /**
     * Holds the registry list itself, not a copy, so packs the registry adds or deletes show in
     * the adapter.
     */
    public ArrayList<StickerPack> packs;


    /**
     * Opens the dialog in create mode with no pack.
     */
    public View.OnClickListener addPackClickListener = v -> showAddOrEditDialog(false, null);

    /**
     * Static entry for other classes; when isUpdate is true, pack must be non-null.
     */
    public static void openPackDialog(StickerPackListActivity activity, boolean isUpdate, StickerPack pack) {
        activity.showAddOrEditDialog(isUpdate, pack);
    }

    /**
     * Closes the loader if it is showing, then starts the given intent.
     */
    public void dismissAndStart(Intent activity) {
        dismissLoadingDialog();
        startActivity(activity);
    }

    /** Inner class*/

    public static class PackLoadTask extends AsyncTask<List<StickerPack>, Void, List<StickerPack>> {

        public final WeakReference<StickerPackListActivity> activityWeakReference;

        public PackLoadTask(StickerPackListActivity activity) {
            activityWeakReference = new WeakReference<>(activity);
        }

        @SafeVarargs
        @Override
        public final List<StickerPack> doInBackground(List<StickerPack>... params) {
            // The list is a copy made in onResume, but its items are the registry's pack objects,
            // so the flags set here reach the adapter's rows.
            List<StickerPack> packs = params[0];
            StickerPackListActivity activity = activityWeakReference.get();
            // Without the activity, the flags keep their old values and the list is returned
            // unchanged.
            if (activity != null) {
                for (StickerPack pack : packs) {
                    pack.isWhitelisted = WhitelistChecker.isWhitelisted(activity, pack.identifier);
                }
            }
            return packs;
        }

        @Override
        public void onPostExecute(List<StickerPack> packs) {
            StickerPackListActivity activity = activityWeakReference.get();
            if (activity != null) {
                RecyclerView.Adapter adapter = activity.packAdapter;
                if (adapter != null) {
                    // Only redraws the list; the flags were already written in the background.
                    adapter.notifyDataSetChanged();
                }
            }
        }

    }

    /** Overridden methods */

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sticker_pack_list);

        // Loads the registry before the list and adapter below read it.
        StickerPackRegistry.loadStickerPacks(this);

        // The image pipeline (Fresco, which draws the rows' tray images) is set up once per
        // process, in Java only: Java buffers and transcoder, native code disabled.
        if (!Fresco.hasBeenInitialized()) {
            Context context = getApplicationContext();
            ImagePipelineConfig config = ImagePipelineConfig.newBuilder(context)
                    .setMemoryChunkType(MemoryChunkType.BUFFER_MEMORY)
                    .setImageTranscoderType(ImageTranscoderType.JAVA_TRANSCODER)
                    .experiment().setNativeCodeDisabled(true)
                    .build();
            Fresco.initialize(this, config);
        }

        loadingDialog = new LoaderDialog(this);

        packList = findViewById(R.id.sticker_pack_list);
        ImageView close = findViewById(R.id.btn_home);
        TextView addPack = findViewById(R.id.btn_add_new_pack);


        close.setOnClickListener(view -> onBackPressed());

        addPack.setOnClickListener(addPackClickListener);

        packs = StickerPackRegistry.stickerPacks;
        packAdapter = new StickerPackAdapter(packs, new StickerShareHandler(this));

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        packList.setLayoutManager(linearLayoutManager);
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(this, linearLayoutManager.getOrientation());
        packList.addItemDecoration(dividerItemDecoration);
        packList.setAdapter(packAdapter);
    }

    @Override
    public void onDestroy() {
        // Writes the whole registry, including packs created or renamed here.
        StickerPackSaver.save(StickerPackRegistry.stickerPacks, this);
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Saving on pause also covers createNewPack, because starting the details screen pauses
        // this one; a cancelled task skips onPostExecute.
        StickerPackSaver.save(StickerPackRegistry.stickerPacks, this);
        if (loadTask != null && !loadTask.isCancelled()) {
            loadTask.cancel(true);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // A launch with no intent action restarts the screen with the action "Already created" and
        // finishes this instance. The new instance has an action, so it does not restart again,
        // and the code after this block still runs for the finishing instance.
        if (getIntent().getAction() == null) {
            Log.v("Example", "Force restart");
            Intent restartIntent = new Intent(this, StickerPackListActivity.class);
            restartIntent.setAction("Already created");
            startActivity(restartIntent);
            finish();
        }

        // The load task will run asynchronously
        loadTask = new PackLoadTask(this);
        // The task gets a copy of the list, so it iterates separately from the registry list.
        loadTask.execute(new ArrayList<>(packs));
    }

    /** Events */

    public final void showAddOrEditDialog(boolean isUpdate, StickerPack pack) {

        final Dialog mDialog = new Dialog(this, R.style.Transparent);

        // Returning false from onCreateActionMode stops the text-selection action mode, so the two
        // fields show no copy and paste toolbar.
        ActionMode.Callback actionCallback = new ActionMode.Callback() {
            @Override
            public boolean onCreateActionMode(ActionMode mode, Menu menu) {
                return false;
            }

            @Override
            public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
                return false;
            }

            @Override
            public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
                return false;
            }

            @Override
            public void onDestroyActionMode(ActionMode mode) {

            }
        };

        if (mDialog.getWindow() != null) {
            mDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent); // remove the dialog's default background
            mDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        }

        // Enable No Title Bar
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Not cancelable
        mDialog.setCancelable(false);
        // add sticker pack view
        mDialog.setContentView(R.layout.wa_add_stcker_pack_dialog);


        AppCompatEditText mName = mDialog.findViewById(R.id.et_pack_name);
        AppCompatEditText mCreatorView = mDialog.findViewById(R.id.et_creator);
        AppCompatTextView mAdd = mDialog.findViewById(R.id.btn_create);

        ImageView mCancel = mDialog.findViewById(R.id.btn_close);


        // Edit mode pre-fills the current name and publisher with the cursor at the end of each,
        // and relabels the title and button; pack must be non-null here.
        if (isUpdate) {

            mName.setText(pack.name);
            mCreatorView.setText(pack.publisher);

            mName.setSelection(pack.name.length());
            mCreatorView.setSelection(pack.publisher.length());

            TextView title = mDialog.findViewById(R.id.title);
            title.setText(getResources().getString(R.string.update_pack));
            mAdd.setText(getResources().getString(R.string.update));
        }

        mAdd.setOnClickListener(view -> validateAndSave(mName, mCreatorView, mDialog, isUpdate, pack, view));

        mCancel.setOnClickListener(v -> {
            ScreenScaler.getInstance().hideKeyboard(mCancel);
            mDialog.dismiss();
        });

        mName.setCustomSelectionActionModeCallback(actionCallback);
        mCreatorView.setCustomSelectionActionModeCallback(actionCallback);

        mCreatorView.setOnEditorActionListener(new DialogEditorActionListener(mDialog));


        mDialog.show();
    }

    public final boolean isFieldFilled(AppCompatEditText editText) {
        // Blank counts as empty: null text, "" and "   " all give false, while " a " gives true.
        return editText.getText() != null && !TextUtils.isEmpty(editText.getText().toString().trim());
    }

    public final void createNewPack(String packName, String packAuthor) {
        // A random UUID with its four hyphens removed, leaving 32 hex characters.
        String identifier = UUID.randomUUID().toString().replace("-", "");

        // The last argument is built by StringHelper.concatPair from the identifier and
        // "_trayImage.png", and the four middle arguments are empty strings.
        StickerPack pack = new StickerPack(identifier, packName, packAuthor, "", "", "", "", StringHelper.concatPair(identifier, "_trayImage.png"));

        // Added to the registry only; it reaches storage at the next save, such as the one in
        // onPause when the details screen opens.
        StickerPackRegistry.stickerPacks.add(pack);

        Intent intent = new Intent(StickerPackListActivity.this, StickerPackDetailsActivity.class);
        intent.putExtra("show_up_button", true);
        // The details screen looks the pack up by this identifier.
        intent.putExtra("sticker_pack", identifier);
        intent.putExtra("isNewlyCreated", true);
        startActivity(intent);
    }

    public final void dismissLoadingDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    public void validateAndSave(AppCompatEditText mName, AppCompatEditText mCreatorView, Dialog mDialog, boolean isUpdate,
                                StickerPack pack, View view) {
        // The name is checked first, and only one field shows an error at a time, with the other
        // field's error cleared.
        if (!isFieldFilled(mName)) {
            mCreatorView.setError(null);
            mName.requestFocus();
            mName.setError("Pack name is required!");
            return;
        } else if (!isFieldFilled(mCreatorView)) {
            mName.setError(null);
            mCreatorView.requestFocus();
            mCreatorView.setError("Creator is required!");
            return;
        }

        if (TextUtils.isEmpty(mName.getText())) return;
        if (TextUtils.isEmpty(mCreatorView.getText())) return;


        // Reached only when both fields are non-blank; values are trimmed, so "  Cats " is stored
        // as "Cats".
        mDialog.dismiss();

        if (isUpdate) {
            // edit
            pack.name = mName.getText().toString().trim();
            pack.publisher = mCreatorView.getText().toString().trim();
            // Calling onResume directly restarts the whitelist load, whose onPostExecute redraws
            // the list with the new name.
            onResume();

        } else {
            // add new
            createNewPack(mName.getText().toString().trim(), mCreatorView.getText().toString().trim());
        }
    }

    public static void showDeleteDialog(StickerPackListActivity activity, StickerPack pack) {
        final Dialog mDialog = new Dialog(activity, R.style.Transparent);

        if (mDialog.getWindow() != null) {
            mDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent); // remove the dialog's default background
        }
        // Enable No Title Bar
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Not cancelable
        mDialog.setCancelable(false);
        // delete confirmation view
        mDialog.setContentView(R.layout.wa_delete_dialog);


        mDialog.findViewById(R.id.btn_delete_yes).setOnClickListener(view -> {
            // Removes the pack from the registry by identifier, redraws and saves at once, unlike
            // create and rename, which wait for the next save.
            StickerPackRegistry.deleteStickerPack(pack.getIdentifier());
            activity.packAdapter.notifyDataSetChanged();
            StickerPackSaver.save(StickerPackRegistry.getStickerPacks(), activity);
            mDialog.dismiss();
        });

        mDialog.findViewById(R.id.btn_delete_no).setOnClickListener(view -> mDialog.dismiss());

        mDialog.show();
    }

    public static boolean handleEditorAction(Dialog dialog, TextView textView, final int actionId, KeyEvent event) {
        // Either an Enter key event or the IME Done action presses the dialog's create button,
        // which in the add or edit dialog runs validateAndSave.
        if ((event != null && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) || (actionId == EditorInfo.IME_ACTION_DONE)) {
            dialog.findViewById(R.id.btn_create).performClick();
        }
        // Returning false leaves the event unconsumed, so the editor's default handling still
        // follows.
        return false;
    }
}
