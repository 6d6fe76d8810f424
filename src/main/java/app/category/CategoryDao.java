/*
 * Writes Category objects to the Room table Category with INSERT OR REPLACE. The constructor
 * builds an insertion adapter that binds the id to the first placeholder and the Gson-encoded
 * sticker list to the second. insert runs that adapter inside a transaction. The database handle
 * is public so CategoryQueryCallable can open cursors on the same database.
 */
package app.category;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.google.gson.Gson;

import java.util.List;

public final class CategoryDao implements CategoryAccess {
    public final RoomDatabase __db;
    public final EntityInsertionAdapter<Category> __insertionAdapterOfCategory;

    public CategoryDao(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfCategory = new EntityInsertionAdapter<Category>(__db) {
            @Override
            public void bind(SupportSQLiteStatement statement, Category entity) {
                Category category = entity;
                String id = category.id;
                // A null id is bound as SQL NULL rather than passed to bindString.
                if (id == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, id);
                }
                List<String> stickersList = category.stickersList;
                // The sticker list is stored as a JSON string.
                String stickersJson = new Gson().toJson(stickersList);
                // The JSON text fills the stickers_list column, and CategoryQueryCallable decodes
                // it back with StickerListType.
                if (stickersJson == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, stickersJson);
                }
            }

            @Override
            public String createQuery() {
                return "INSERT OR REPLACE INTO `Category` (`id`,`stickers_list`) VALUES (?,?)";
            }
        };
    }

    /**
     * endTransaction() in the finally block runs even when the insert throws.
     */
    public void insert(Category category) {
        // Room's guard runs before the transaction opens, so a call from the wrong context fails
        // before anything is written.
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            __insertionAdapterOfCategory.insert(category);
            // Marking success is what lets endTassaction commit. If the insert throws, this line
            // is skipped and endTransaction rolls the write back.
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }
}
