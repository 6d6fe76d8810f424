/*
 * Runs a prepared Room query against the DAO's database and turns the first row into a Category,
 * decoding the stickers_list column from JSON with Gson and StickerListType. The caller acquires
 * the statement with its argument already bound. The statement goes back to Room's pool only when
 * this object is finalized, not when call returns. The cursor is closed on every path, including
 * the empty-result exception.
 */
package app.category;

import android.database.Cursor;

import androidx.room.EmptyResultSetException;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import com.google.gson.Gson;

import java.lang.reflect.Type;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Loads a single category row; fails when the query returns no row.
 */
public class CategoryQueryCallable implements Callable {

    public final RoomSQLiteQuery statement;
    public final CategoryDao dao;
    public CategoryQueryCallable(CategoryDao dao, RoomSQLiteQuery statement) {
        this.dao = dao;
        this.statement = statement;
    }

    @Override
    public Object call() {

        final CategoryDao __dao = this.dao;
        final RoomSQLiteQuery __statement = this.statement;

        final Cursor __cursor = DBUtil.query(__dao.__db, __statement, false, null);
        try {
            // Both lookups throw if the result set lacks the named column, so a schema without id
            // or stickers_list fails before any row is read.
            final int __cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(__cursor, "id");
            final int __cursorIndexOfStickersList = CursorUtil.getColumnIndexOrThrow(__cursor, "stickers_list");
            final Category __result;
            // Only the first row is mapped; any further rows are ignored.
            if(__cursor.moveToFirst()) {
                __result = new Category();
                final String __tmpId;
                __tmpId = __cursor.getString(__cursorIndexOfId);
                __result.id = __tmpId;
                final Gson stringListConverter = new Gson();
                final String __stickersJson = __cursor.getString(__cursorIndexOfStickersList);
                // The TypeToken subclass keeps the generic List<String>, so Gson builds a list of
                // strings rather than working from an erased type.
                Type listType = new StickerListType().getType();
                __result.stickersList = (List) stringListConverter.fromJson(__stickersJson, listType);
            } else {
                __result = null;
            }
            // An empty cursor reaches this check with a null result and is turned into an
            // exception, so call never returns null.
            if (__result == null) {
                throw new EmptyResultSetException("Query returned empty result set: " + __statement.getSql());
            }
            return __result;
        }  finally {
            __cursor.close();
        }
    }


    @Override
    public void finalize() {
        // Releasing here instead of after call means the statement stays held until the garbage
        // collector finalizes this object.
        statement.release();
    }
}
