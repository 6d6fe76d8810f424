/*
 * Checks CategoryLocalDataSource against a Room database built on the Robolectric application: a
 * stored category comes back by id with its sticker list, and an unknown id fails with Room's
 * EmptyResultSetException.
 */
package app.category;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import androidx.room.EmptyResultSetException;
import androidx.room.Room;
import org.robolectric.RuntimeEnvironment;

import com.welritia.database.AppDatabase;
import com.welritia.database.AppDatabase_Impl;

import io.reactivex.schedulers.Schedulers;

import org.junit.Test;

import java.util.Arrays;

import testutil.AppTest;

public class CategoryLocalDataSourceTest extends AppTest {
    @Test
    public void storesACategoryAndFindsItAgainAndAMissingIdIsAnEmptyResult() throws Exception {
        AppDatabase_Impl database = (AppDatabase_Impl) Room.databaseBuilder(RuntimeEnvironment.getApplication(), AppDatabase.class, "picturesque.db").build();
        CategoryLocalDataSource source = new CategoryLocalDataSource(new CategoryDao(database));
        Category category = new Category();
        category.id = "gif_cats";
        category.stickersList = Arrays.asList("cat1", "cat2");

        source.insert(category);
        Category found = null;
        // Polls up to 200 times, about 2 s with the 10 ms sleeps, until the row reads back; if it
        // never does, found stays null and the next assertion throws a NullPointerException.
        for (int i = 0; i < 200 && found == null; i++) {
            try {
                found = source.findById("gif_cats").subscribeOn(Schedulers.io()).blockingGet();
            } catch (EmptyResultSetException e) {
                Thread.sleep(10); // the insert runs on the io scheduler
            }
        }

        assertEquals("gif_cats", found.id);
        assertEquals(Arrays.asList("cat1", "cat2"), found.stickersList);
        try {
            source.findById("missing").subscribeOn(Schedulers.io()).blockingGet();
            // Reached only if findById emitted a value for an id that was never inserted.
            fail("a missing id must give the empty-result error");
        } catch (EmptyResultSetException e) {
            // Room's own message text is matched, not only the exception type.
            assertTrue(e.getMessage().contains("empty result"));
        }
        // Closes the database built above; this line is reached only when every assertion passed.
        database.close();
    }
}
