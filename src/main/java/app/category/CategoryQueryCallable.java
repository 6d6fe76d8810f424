package app.category;

import android.database.Cursor;

import f.a.b.a.a;

import g.w.j_2;

import i.h.g.k_2;

import java.lang.reflect.Type;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Loads a single category row; fails when the query returns no row.
 */
public class CategoryQueryCallable implements Callable {

    public final j_2 statement;
    public final CategoryDao dao;
    public CategoryQueryCallable(CategoryDao dao, j_2 statement) {
        this.dao = dao;
        this.statement = statement;
    }

    @Override
    public Object call() {

        final CategoryDao __dao = this.dao;
        final j_2 __statement = this.statement;

        final Cursor __cursor = g.w.o.b.c(__dao.__db, __statement, false, null);
        try {
            final int __cursorIndexOfId = a.N(__cursor, "id");
            final int __cursorIndexOfStickersList = a.N(__cursor, "stickers_list");
            final Category __result;
            // Only the first row is read; any further rows are ignored.
            if(__cursor.moveToFirst()) {
                __result = new Category();
                final String __tmpId;
                __tmpId = __cursor.getString(__cursorIndexOfId);
                __result.id = __tmpId;
                final k_2 stringListConverter = new k_2();
                final String __stickersJson = __cursor.getString(__cursorIndexOfStickersList);
                // StickerListType carries List<String> as its type argument, so the JSON is read
                // back as a list of strings.
                Type listType = new StickerListType().b;
                __result.stickersList = (List) stringListConverter.c(__stickersJson, listType);
            } else {
                __result = null;
            }
            // An empty result throws instead of returning null, so callers never see a null
            // Category.
            if (__result == null) {
                throw new g.w.b("Query returned empty result set: " + __statement.e);
            }
            return __result;
        }  finally {
            // The cursor is closed on both the return and the throw paths.
            __cursor.close();
        }
    }


    /**
     * This runs when the callable is garbage-collected, not after call().
     */
    @Override
    public void finalize() {
        statement.j();
    }
}
