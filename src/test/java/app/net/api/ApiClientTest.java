/*
 * Checks that ApiClient's getCategories call, run against the local ContentServer, parses the
 * category page: its count, names, ids and image paths.
 */
package app.net.api;

import static org.junit.Assert.assertEquals;

import app.slideshow.model.ImageListPage;

import contentserver.ContentServer;

import org.junit.Before;
import org.junit.Test;

import testutil.AppTest;

public class ApiClientTest extends AppTest {
    @Before
    public void setUp() throws Exception {
        server = serve(ContentServer.start());
    }

    @Test
    public void parsesTheCategoryListFromTheServer() throws Exception {
        ImageListPage page = ApiClient.getApi().getCategories().execute().body();

        assertEquals(2, page.totalResults);
        assertEquals("city", page.list.get(0).name);
        assertEquals("nature", page.list.get(1).imageId);
        assertEquals("wallpaper/nature/forest.png", page.list.get(1).imageUrl);
        // rabu is expected to be the server's own URL with files/ appended.
        assertEquals(server.url() + "files/", page.rabu);
    }
}
