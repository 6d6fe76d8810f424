/*
 * Exercises the sticker screens under Robolectric with native graphics, against a local
 * ContentServer that setUp starts and that AppTest stops after each test. The registry,
 * image-manager and screen-scaler statics are reset before each test and Glide is torn down after
 * it, so no pack, bitmap or size carries over. One test builds a local pack from picked pictures,
 * destroys the screen, empties the registry and reads the pack back only through a new
 * StickerContentProvider. Two tests export the server's "fruits" pack after a rewarded ad and
 * share one check. Others cover the cut-out editor, pack edits stored in shared preferences, and
 * category paging.
 */
package com.welritia.picturesque.wa_activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.os.Parcel;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.welritia.picturesque.R;
import com.welritia.picturesque.WhatsAppLicensedCode.StickerContentProvider;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;

import app.net.api.ApiClient;
import app.sticker.StickerPackAdapter;
import app.sticker.StickerPreviewAdapter;
import app.sticker.pack.StickerListResponse;
import app.sticker.pack.StickerPackFragment;
import app.sticker.pack.StickersFragment;
import app.sticker.pack2.StickerPack;
import app.sticker.pack2.StickerPackRegistry;
import app.ui.NativeAdAdapter;
import app.util.ImageManager;
import app.util.ImageSize;
import app.util.ScreenScaler;
import contentserver.ContentServer;
import testutil.AppTest;
import testutil.Await;

/** The sticker hub: own packs, the remote pack export, the provider WhatsApp reads, the cut-out editor. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StickerPacksTest extends AppTest {
    /**
     * The same authority is checked in the enable intent and used to build every provider URI
     * here.
     */
    private static final String AUTHORITY = "com.welritia.picturesque.WhatsAppLicensedCode.StickerContentProvider";
    private Application app;

    @Before
    public void setUp() throws Exception {
        // server is AppTest's field; serve() points the API client at it and resets the client.
        server = serve(ContentServer.start());
        app = RuntimeEnvironment.getApplication();
        // The registry is a static list, so each test starts with none.
        StickerPackRegistry.stickerPacks = new ArrayList<>();
        ImageManager.instance = null;
        ScreenScaler.instance = null;
    }

    @After
    public void tearDown() {
        // Releases Glide's singleton so the next test gets a new one.
        Glide.tearDown();
    }

    @Test
    public void aPackOfThreeStickersIsAddedToWhatsAppAndTheProviderAnswersItFromStorage() throws Exception {
        StickerPack pack = new StickerPack("p1", "Fruits", "Me", "", "", "", "", "p1_trayImage.png");
        StickerPackRegistry.stickerPacks.add(pack);
        // The extra carries the id of the pack just registered.
        ActivityController<StickerPackDetailsActivity> controller = Robolectric.buildActivity(StickerPackDetailsActivity.class,
                new Intent(app, StickerPackDetailsActivity.class).putExtra("sticker_pack", "p1")).setup();
        StickerPackDetailsActivity screen = controller.get();
        // the add tile opens the picker
        Await.until(() -> screen.stickerList.findViewHolderForAdapterPosition(0) != null);
        ((StickerPreviewAdapter.StickerImageViewHolder) screen.stickerList.findViewHolderForAdapterPosition(0)).image.performClick();
        // The add tile starts the picker with request code 3000.
        assertEquals(3000, shadowOf(screen).getNextStartedActivityForResult().requestCode);
        int[] colors = {Color.RED, Color.GREEN, Color.BLUE};
        for (int i = 0; i < colors.length; i++) {
            // what WATrimActivity returns for each picked picture
            screen.onActivityResult(3001, Activity.RESULT_OK, new Intent().putExtra("imageUri", picture(colors[i]).toString()));
            // added is copied into an effectively final local so the lambda can use it. Waiting
            // for each sticker keeps the order red, green, blue, so index 2 is blue.
            int added = i + 1;
            Await.until(() -> pack.stickers.size() == added);
        }
        Parcel parcel = Parcel.obtain();
        pack.writeToParcel(parcel, 0);
        // Rewinds the parcel so that reading starts at the first written field.
        parcel.setDataPosition(0);
        StickerPack copy = StickerPack.CREATOR.createFromParcel(parcel);
        // The parcel copy keeps the count of 3 and the tray URI.
        assertEquals(3, copy.stickerCount);
        assertEquals(pack.getTrayImageUri(), copy.getTrayImageUri());

        screen.addButton.performClick();
        Intent enable = shadowOf(screen).getNextStartedActivity();
        assertEquals("com.whatsapp.intent.action.ENABLE_STICKER_PACK", enable.getAction());
        assertEquals("p1", enable.getStringExtra("sticker_pack_id"));
        assertEquals(AUTHORITY, enable.getStringExtra("sticker_pack_authority"));

        // Destroying the screen and emptying the registry means the provider can answer only from
        // what was written to storage.
        controller.pause().stop().destroy();
        StickerPackRegistry.stickerPacks = new ArrayList<>();
        // Registers a new provider instance for the authority.
        Robolectric.setupContentProvider(StickerContentProvider.class, AUTHORITY);
        try (Cursor metadata = app.getContentResolver().query(Uri.parse("content://" + AUTHORITY + "/metadata/p1"), null, null, null, null)) {
            assertTrue(metadata.moveToFirst());
            assertEquals("Fruits", metadata.getString(metadata.getColumnIndexOrThrow("sticker_pack_name")));
            assertEquals("p1_trayImage.png", metadata.getString(metadata.getColumnIndexOrThrow("sticker_pack_icon")));
        }
        try (Cursor stickers = app.getContentResolver().query(Uri.parse("content://" + AUTHORITY + "/stickers/p1"), null, null, null, null)) {
            assertEquals(3, stickers.getCount());
            stickers.moveToLast();
            // File names count from 0, so the third sticker is p1_2.webp.
            assertEquals("p1_2.webp", stickers.getString(stickers.getColumnIndexOrThrow("sticker_file_name")));
        }
        Bitmap sticker = asset("p1/p1_2.webp");
        assertEquals(512, sticker.getWidth());
        // The 100 px picture was scaled up to 512 px, and its centre keeps the third colour.
        assertEquals(Color.BLUE, sticker.getPixel(256, 256));
        assertEquals(96, asset("p1/p1_trayImage.png").getWidth());
    }

    @Test
    public void aRemotePackIsExportedAfterTheRewardedAd() throws Exception {
        WAStickersActivity hub = Robolectric.buildActivity(WAStickersActivity.class).setup().get();
        hub.binding.imageView3.performClick();
        // The one-element array lets the lambda hand out the fragment it found; the wait also
        // needs the rewarded ad loaded.
        StickerPackFragment[] shown = new StickerPackFragment[1];
        Await.until(() -> (shown[0] = (StickerPackFragment) hub.getSupportFragmentManager().findFragmentByTag("StickerPackFragment")) != null
                && shown[0].rewardedAd != null && shown[0].rewardedAd.isLoaded());
        assertEquals("3 Stickers", shown[0].binding.packName.getText().toString());
        shown[0].binding.addToWhatsAppButton.performClick();
        // Confirms the dialog that the add button opens.
        ShadowDialog.getLatestDialog().findViewById(R.id.button_ok).performClick();
        assertExported(hub);
    }

    @Test
    public void theRemotePackScreenExportsItsPackAfterTheRewardedAd() throws Exception {
        // Fetches the server's pack list synchronously; the first pack's text form and the list's
        // rabu value become the extras.
        StickerListResponse packs = ApiClient.getApi().getWaStickers().execute().body();
        Intent intent = new Intent(app, RemoteStickerPackDetailsActivity.class)
                .putExtra("sticker_pack", packs.stickers.get(0).toString()).putExtra("base_url", packs.rabu);
        RemoteStickerPackDetailsActivity screen = Robolectric.buildActivity(RemoteStickerPackDetailsActivity.class, intent).setup().get();
        Await.until(() -> screen.rewardedAd.isLoaded());
        screen.binding.addToWhatsAppButton.performClick();
        assertExported(screen);
    }

    /** The pack "fruits" of the content server: three 512x512 WEBPs, a 96x96 tray, stored, handed to WhatsApp. */
    private void assertExported(Activity screen) {
        // The export runs asynchronously, so the test waits until some activity is started.
        Await.until(() -> shadowOf(screen).peekNextStartedActivity() != null);
        Intent enable = shadowOf(screen).getNextStartedActivity();
        assertEquals("com.whatsapp.intent.action.ENABLE_STICKER_PACK", enable.getAction());
        assertEquals("fruits", enable.getStringExtra("sticker_pack_id"));
        // Stickers are stored under filesDir/stickers_asset/<id>, and the tray sits in a try
        // subfolder.
        File dir = new File(app.getFilesDir(), "stickers_asset/fruits");
        for (String name : new String[]{"apple", "lime", "plum"}) {
            Bitmap webp = BitmapFactory.decodeFile(new File(dir, name + ".webp").getPath());
            assertEquals(512, webp.getWidth());
            assertEquals(512, webp.getHeight());
        }
        Bitmap tray = BitmapFactory.decodeFile(new File(dir, "try/tray.png").getPath());
        assertEquals(96, tray.getWidth());
        assertEquals(96, tray.getHeight());
        // The stored pack list records the pack under its identifier.
        assertTrue(stored().contains("\"identifier\":\"fruits\""));
    }

    @Test
    public void theCutOutEditorSavesThePngOfTheTracedArea() throws Exception {
        Intent intent = new Intent(app, WATrimActivity.class).putExtra("image_uri", picture(Color.RED).toString());
        WATrimActivity screen = Robolectric.buildActivity(WATrimActivity.class, intent).setup().get();
        // a triangle over the top-left half of the 684 px square (0.95 of the 720 px design width)
        long t = SystemClock.uptimeMillis();
        int[][] points = {{100, 100}, {500, 100}, {100, 500}};
        for (int i = 0; i < points.length; i++) {
            // The first point presses and the later ones move, tracing two sides of the triangle.
            screen.trimView.dispatchTouchEvent(MotionEvent.obtain(t, t, i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, points[i][0], points[i][1], 0));
        }
        // Lifting at the third point ends the trace; after that the button reads Save.
        screen.trimView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100, 500, 0));
        assertEquals("Save", screen.nextButton.getText().toString());

        screen.nextButton.performClick();
        // Saving finishes the screen asynchronously.
        Await.until(screen::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        String uri = shadowOf(screen).getResultIntent().getStringExtra("imageUri");
        // The result URI's last segment is the file name inside the images folder.
        File png = new File(ImageManager.getInstance(app).getImagesDir(), Uri.parse(uri).getLastPathSegment());
        Bitmap saved = BitmapFactory.decodeFile(png.getPath());
        int side = saved.getWidth();
        // Using the width for both axes with side 400 samples (50, 50) inside the traced corner,
        // which must be red. It samples (350, 350) outside the triangle, which must be
        // transparent.
        assertEquals(Color.RED, saved.getPixel(side / 8, side / 8));
        assertEquals(Color.TRANSPARENT, saved.getPixel(side * 7 / 8, side * 7 / 8));
    }

    @Test
    public void creatingRenamingAndDeletingAPackChangeTheStoredList() {
        ActivityController<StickerPackListActivity> controller = Robolectric.buildActivity(StickerPackListActivity.class,
                new Intent(app, StickerPackListActivity.class).setAction("Already created")).setup();
        StickerPackListActivity screen = controller.get();

        screen.findViewById(R.id.btn_add_new_pack).performClick();
        fillPackDialog("Fruits", "Me");
        // The preferences are read after pause, so the list must be stored by then.
        controller.pause();
        assertTrue(stored().contains("\"name\":\"Fruits\""));

        // The screen is resumed before the next click.
        controller.resume();
        row(screen).editButton.performClick();
        fillPackDialog("Veggies", "Me");
        controller.pause();
        assertTrue(stored().contains("\"name\":\"Veggies\""));
        // Renaming replaces the name instead of adding a second pack.
        assertFalse(stored().contains("Fruits"));

        controller.resume();
        row(screen).deleteButton.performClick();
        // The No button's text must show darker than 200 on the white panel.
        assertTrue(onWhite(((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.btn_delete_no)).getCurrentTextColor()) < 200);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_delete_yes).performClick();
        // After the delete the stored list is an empty JSON array.
        assertEquals("[]", stored());
    }

    @Test
    public void theStickersTabPagesToTheEndWithOneSmallAdRow() throws Exception {
        // 17 sticker categories: a page of 10, then one of 7
        File data = new File(app.getCacheDir(), "server");
        for (int i = 1; i <= 17; i++) {
            // %02d names the folders cat01 to cat17, so they sort in number order; each gets a
            // copy of one sample picture.
            File category = new File(data, String.format("sticker/cat%02d", i));
            assertTrue(category.mkdirs());
            Files.copy(new File("stubs/server/data/sticker/smileys/smile.png").toPath(), new File(category, "smile.png").toPath());
        }
        server.stop();
        // Restarts the server on the new folder; serve() resets the API client so the next request
        // goes there.
        server = serve(ContentServer.start(data));

        WAStickersActivity hub = Robolectric.buildActivity(WAStickersActivity.class).setup().get();
        StickersFragment fragment = (StickersFragment) hub.getSupportFragmentManager().findFragmentByTag("StickersFragment");
        // The listener is set once the first page is shown.
        Await.until(() -> fragment.scrollListener != null);
        RecyclerView list = fragment.binding.stickerList;
        // Scrolling near the end of the first page brings in the second page, which takes the list
        // past 12 entries.
        list.scrollToPosition(11);
        Await.until(() -> fragment.stickers.size() > 12);
        // a scroll past the end asks for nothing more
        list.scrollToPosition(fragment.stickers.size() - 1);
        // Moves the main looper on by 1 s so that any further page request would have been made.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Await.until(() -> list.findViewHolderForAdapterPosition(fragment.stickers.size() - 1) != null);

        // cat01-03, the small ad, cat04-17, the large ad; each row shows its own category
        assertEquals(19, fragment.stickers.size());
        // Exactly one entry is the small ad type.
        assertEquals(1, fragment.stickers.stream().filter(ImageSize.TYPE_SMALL::equals).count());
        assertEquals(19, list.getAdapter().getItemCount());
        assertEquals(0, fragment.scrollListener.startPage);
        // Positions 0 to 2 hold cat01 to cat03, position 3 holds the small ad, and positions 4 to
        // 17 hold cat04 to cat17, so position 17 is cat17.
        assertEquals("cat17", ((NativeAdAdapter.ItemViewHolder) list.findViewHolderForAdapterPosition(17)).binding.categoryName.getText().toString());
    }

    private static void fillPackDialog(String name, String creator) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText field = dialog.findViewById(R.id.et_pack_name);
        // the typed text and the hint show on the white panel
        assertTrue(onWhite(field.getCurrentTextColor()) < 100 && onWhite(field.getCurrentHintTextColor()) < 200);
        field.setText(name);
        ((EditText) dialog.findViewById(R.id.et_creator)).setText(creator);
        dialog.findViewById(R.id.btn_create).performClick();
    }

    /** How light a colour shows on the dialogs' white panel: 0 black to 255 white. */
    private static int onWhite(int color) {
        int channel = Math.max(Color.red(color), Math.max(Color.green(color), Color.blue(color)));
        // Blends the brightest channel over white by alpha. Opaque black gives 255 - 255 * 255 /
        // 255 = 0, and black at alpha 128 gives 255 - 128 = 127. Any white gives 255.
        return 255 - Color.alpha(color) * (255 - channel) / 255;
    }

    private static StickerPackAdapter.StickerPackViewHolder row(StickerPackListActivity screen) {
        RecyclerView.ViewHolder[] row = new RecyclerView.ViewHolder[1];
        // Waits for the first row to be bound and returns it.
        Await.until(() -> (row[0] = screen.packList.findViewHolderForAdapterPosition(0)) != null);
        return (StickerPackAdapter.StickerPackViewHolder) row[0];
    }

    private String stored() {
        // The stored pack list as JSON, or "" if nothing has been stored yet.
        return app.getSharedPreferences("WASPicturesque", 0).getString("stickerbook", "");
    }

    /** A 100x100 picture of one colour, as a file:// Uri. */
    private Uri picture(int color) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        // The file is named after the colour in hex: Color.RED gives ffff0000.png.
        File file = new File(app.getCacheDir(), Integer.toHexString(color) + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return Uri.fromFile(file);
    }

    /** A sticker file as WhatsApp opens it through the provider. */
    private Bitmap asset(String path) throws Exception {
        try (InputStream in = app.getContentResolver().openInputStream(Uri.parse("content://" + AUTHORITY + "/stickers_asset/" + path))) {
            return BitmapFactory.decodeStream(in);
        }
    }
}
