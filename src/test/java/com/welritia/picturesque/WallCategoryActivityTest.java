/*
 * Runs WallCategoryActivity against the content server. It checks that the list shows the server's
 * two categories followed by one native-ad marker row, and that scrolling to the end does not add
 * rows again. It also checks that tapping a category starts WallOfTheDayActivity for a result with
 * the category as Gson JSON, and that a RESULT_OK back closes this screen. Glide is torn down
 * after each test so its loads do not carry into the next one.
 */
package com.welritia.picturesque;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;

import app.ads.holder.AdViewHolder;
import app.model.image.ImageItem;
import app.util.ImageSize;

import contentserver.ContentServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import testutil.AppTest;
import testutil.Await;

import java.util.Arrays;

public class WallCategoryActivityTest extends AppTest {
    @Before
    public void setUp() throws Exception {
        // server is the field inherited from AppTest, filled from the started content server.
        server = serve(ContentServer.start());
    }

    @After
    public void tearDown() {
        Glide.tearDown();
    }

    @Test
    public void listsTheServersCategoriesAndOpensTheTappedOne() {
        WallCategoryActivity activity = Robolectric.buildActivity(WallCategoryActivity.class).setup().get();
        RecyclerView list = activity.binding.categoryList;
        // Row 1 is bound only after the categories arrive, so the test waits for it.
        Await.until(() -> list.findViewHolderForAdapterPosition(1) != null);
        // scrolled to its end, the whole list must not be fetched and appended again
        list.scrollToPosition(2);
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));

        // The items must be exactly two ImageItems and then the TYPE_LARGE marker string; any
        // repeated fetch would lengthen this list.
        assertEquals(Arrays.asList("city", "nature", ImageSize.TYPE_LARGE),
                Arrays.asList(((ImageItem) activity.items.get(0)).name, ((ImageItem) activity.items.get(1)).name, activity.items.get(2)));
        // the marker row holds a native ad
        assertEquals(View.VISIBLE, ((AdViewHolder) list.findViewHolderForAdapterPosition(2)).templateView.getVisibility());
        assertEquals("nature", ((TextView) list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.tvCatName)).getText().toString());

        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(WallOfTheDayActivity.class.getName(), started.intent.getComponent().getClassName());
        // The request code must match the one receiveResult below replays.
        assertEquals(102, started.requestCode);
        // The extra must decode back into an ImageItem whose imageId is the tapped category's.
        assertEquals("nature", new Gson().fromJson(started.intent.getStringExtra("category"), ImageItem.class).imageId);

        // Home on the pager returns RESULT_OK, which closes this screen too
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, null);
        // RESULT_OK from the pager must finish this screen too.
        assertTrue(activity.isFinishing());
    }
}
