/*
 * Runs GifCategoryActivity against a local content server that setUp starts before every test and
 * stores in the inherited server field. One test taps the first category row and checks the viewer
 * request, then taps the create button and checks the maker request. Another calls the static
 * loadNextPage with an offset and waits for the scroll listener to take it up. A third points the
 * API at a path the server lacks and expects the fetch-error dialog. Glide is torn down after each
 * test.
 */
package com.welritia.picturesque.gif;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.welritia.picturesque.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import app.model.image.ImageItem;
import app.net.api.ApiClient;
import contentserver.ContentServer;
import testutil.AppTest;
import testutil.Await;

public class GifCategoryActivityTest extends AppTest {
    @Before
    public void setUp() throws Exception {
        server = serve(ContentServer.start());
    }

    @After
    public void tearDown() {
        // Glide.tearDown drops Glide's singleton, so the next test's activity builds a fresh
        // loader instead of reusing this one's.
        Glide.tearDown();
    }

    @Test
    public void aTappedCategoryOpensTheViewerAndCreateNewOpensTheMaker() {
        GifCategoryActivity activity = Robolectric.buildActivity(GifCategoryActivity.class).setup().get();
        RecyclerView list = activity.binding.categoryList;
        // The list fills only after the first page arrives; without this wait position 0 has no
        // view holder and the click below would dereference null.
        Await.until(() -> list.findViewHolderForAdapterPosition(0) != null);

        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        ShadowActivity.IntentForResult viewer = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(ImageViewerActivity.class.getName(), viewer.intent.getComponent().getClassName());
        // The two request codes, 102 for the viewer and 101 for the maker, let the activity tell
        // the results apart, and the test pins both values.
        assertEquals(102, viewer.requestCode);
        assertEquals(ImageViewerActivity.Category.GIF, viewer.intent.getSerializableExtra("type"));
        // The category extra is an ImageItem serialised as JSON; "funny" is the id of the first
        // category the content server returns.
        assertEquals("funny", new Gson().fromJson(viewer.intent.getStringExtra("category"), ImageItem.class).imageId);

        activity.binding.createNewButton.performClick();
        ShadowActivity.IntentForResult maker = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(GifActivity.class.getName(), maker.intent.getComponent().getClassName());
        assertEquals(101, maker.requestCode);
    }

    @Test
    public void aLaterPageIsFetchedFromTheOffsetTheScrollListenerPasses() {
        GifCategoryActivity activity = Robolectric.buildActivity(GifCategoryActivity.class).setup().get();
        // scrollListener exists only once the first page has loaded, so waiting on it ensures
        // loadNextPage appends to a filled list.
        Await.until(() -> activity.scrollListener != null);

        // the first page's next_offset was 1: the next page starts after the one category
        GifCategoryActivity.loadNextPage(activity, 1, activity.items.size());
        // The listener's startPage reaching 1 shows that the passed offset was used for the
        // request.
        Await.until(() -> activity.scrollListener.startPage == 1);
        // items may hold rows that are not ImageItem, so only ImageItems are counted; the count
        // staying at 1 means the page past offset 1 added no category.
        assertEquals(1, activity.items.stream().filter(item -> item instanceof ImageItem).count());
    }

    @Test
    public void aServerErrorShowsTheFetchError() {
        // Appending "missing/" to the server URL gives a base URL under which every request fails.
        System.setProperty("picturesque.api.url", server.url() + "missing/");
        // Clearing the cached Retrofit instance and API object makes them be built again, so the
        // changed base URL takes effect; otherwise the client cached by an earlier test would
        // still reach the working address.
        ApiClient.retrofit = null;
        ApiClient.api = null;

        Robolectric.buildActivity(GifCategoryActivity.class).setup();
        // The dialog can exist before its message view is inflated, so the wait checks for both
        // before the text is read.
        Await.until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.message) != null);
        assertEquals("Can not fetch images right now, please try again later!",
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.message)).getText().toString());
    }
}
