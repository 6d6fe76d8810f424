/*
 * Checks the list adapters for photo effects, video effects, frames and overlays inside a
 * horizontal RecyclerView in a bare activity. Each test fills the matching cache or list and
 * builds the adapter with a click callback. row() then binds a row so it can be clicked. The
 * asserts cover what the callback reported, along with row counts, the selection or thumbnail
 * sizes. setUp clears the ImageManager and ScreenScaler singletons so each test builds them
 * afresh.
 */
package app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welritia.picturesque.R;
import com.welritia.picturesque.photofilters.imageprocessors.Filter;
import com.welritia.picturesque.photofilters.imageprocessors.FilterPack;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import app.border.BorderAdapter;
import app.callbacks.Sticker;
import app.callbacks.StickerCache;
import app.callbacks.StickerLists;
import app.effects.EffectItem;
import app.ui.effects.EffectsAdapter;
import app.ui.effects.EffectsCache;
import app.ui.overlay.OverlayAdapter;
import app.util.ImageManager;
import app.util.ScreenScaler;
import testutil.AppTest;
import testutil.Await;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

public class ItemAdaptersTest extends AppTest {
    private AppCompatActivity activity;
    private RecyclerView list;
    /**
     * A 200 × 100 photo, filled in setUp, is the source of every thumbnail.
     */
    private final Bitmap photo = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888);

    @Before
    public void setUp() {
        ImageManager.instance = null;
        ScreenScaler.instance = null;
        activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
        activity.setContentView(list);
        photo.eraseColor(Color.rgb(90, 140, 200));
    }

    /** Shows the adapter and answers the view of one row. */
    private View row(RecyclerView.Adapter<?> adapter, int position, int viewId) {
        list.setAdapter(adapter);
        // Rows bind after layout, so this waits until the asked-for position has a view holder;
        // asking too early answers null.
        Await.until(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView.findViewById(viewId);
    }

    @Test
    public void photoEffectsListEveryPresetAndReportTheChosenFilter() {
        EffectsCache.clearAll();
        for (Filter filter : FilterPack.getFilterPack(activity)) {
            app.ui.effects.EffectItem item = new app.ui.effects.EffectItem();
            item.thumbnail = photo;
            item.filter = filter;
            item.label = filter.getName();
            // Every FilterPack preset is queued with the same photo as its thumbnail.
            EffectsCache.addPending(item);
        }
        // processPending turns the queued items into the adapter's list; their thumbnails are
        // expected 100 wide from the 200-wide photo.
        List<app.ui.effects.EffectItem> items = EffectsCache.processPending(activity);
        Filter[] chosen = {null};
        EffectsAdapter adapter = new EffectsAdapter(activity, items, filter -> chosen[0] = filter);

        View image = row(adapter, 2, R.id.effects_img);
        assertEquals(FilterPack.getFilterPack(activity).size(), adapter.getItemCount());
        assertEquals(100, items.get(2).thumbnail.getWidth());
        // The label sits beside the image in the same row, reached through the image's parent.
        assertEquals(items.get(2).label, ((TextView) ((View) image.getParent()).findViewById(R.id.effects_name)).getText());
        // Clicking row 2 must pass its filter to the callback and make 2 the selected position.
        image.performClick();
        assertSame(items.get(2).filter, chosen[0]);
        assertEquals(2, adapter.selectedPosition);
    }

    @Test
    public void videoEffectsStartOnTheFirstAndReportTheChosenItem() {
        List<EffectItem> items = new ArrayList<>();
        for (String name : new String[]{"None", "Sepia"}) {
            EffectItem item = new EffectItem();
            item.thumbnail = photo;
            item.name = name;
            items.add(item);
        }
        EffectItem[] chosen = {null};
        app.effects.EffectsAdapter adapter = new app.effects.EffectsAdapter(activity, items, item -> chosen[0] = item);

        View image = row(adapter, 1, R.id.effects_img);
        // Before any click, the first row shows its selected marker.
        assertEquals(View.VISIBLE, list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.selected).getVisibility());
        image.performClick();
        assertSame(items.get(1), chosen[0]);
        assertEquals(1, adapter.selectedPosition);
    }

    @Test
    public void framesAndOverlaysListThePackPicturesAndReportTheChosenOne() throws Exception {
        File folder = new File(activity.getFilesDir(), "photos");
        folder.mkdirs();
        // Four PNGs go into files/photos, named with the border and overlay prefixes the two packs
        // are expected to list.
        for (String name : new String[]{"border1", "border2", "overlay1", "overlay2"}) {
            try (FileOutputStream out = new FileOutputStream(new File(folder, name + ".png"))) {
                photo.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        }
        String[] chosen = {null, null};
        for (String pack : new String[]{"border", "overlay"}) {
            // The cache is cleared per pack so the border stickers don't remain when the overlays
            // load.
            StickerCache.clearStickers();
            for (Sticker sticker : StickerLists.loadStickers(activity, pack, 2)) {
                // Copies go into the cache, and scaleStickers answers them scaled to 50 wide from
                // the 200-wide photo.
                StickerCache.addSticker(sticker.copy());
            }
            List<Sticker> stickers = StickerCache.scaleStickers(activity);
            // The adapter type follows the pack; each reports the sticker's name and a type
            // string.
            RecyclerView.Adapter<?> adapter = pack.equals("border")
                    ? new BorderAdapter(activity, stickers, (s, type) -> chosen[0] = s.name + " " + type)
                    : new OverlayAdapter(activity, stickers, (s, type) -> chosen[1] = s.name + " " + type);

            row(adapter, 1, R.id.sticker_img).performClick();
            assertEquals(2, adapter.getItemCount());
            assertEquals(50, stickers.get(1).bitmap.getWidth());
        }
        // Clicking row 1 reports the second sticker with the type each adapter passes.
        assertEquals("border2 Border", chosen[0]);
        assertEquals("overlay2 Overlays", chosen[1]);
    }
}
