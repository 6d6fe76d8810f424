/*
 * Gives callers Room-backed reads and writes of categories. findById binds the id into a
 * one-parameter query and wraps a CategoryQueryCallable in a Single, so the read runs only on
 * subscription and on the subscriber's scheduler. insert starts a write on the io scheduler and
 * returns at once, without waiting for the result.
 */
package app.category;

import android.util.Log;

import androidx.room.RoomSQLiteQuery;

import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.Callable;

public class CategoryLocalDataSource {
    public final CategoryAccess dao;

    public CategoryLocalDataSource(CategoryAccess dao) {
        this.dao = dao;
    }

    public Single<Category> findById(String id) {
        // The injected CategoryAccess must really be a CategoryDao, or this cast throws
        // ClassCastException.
        CategoryDao categoryDao = (CategoryDao) this.dao;
        RoomSQLiteQuery statement = RoomSQLiteQuery.acquire("SELECT * from Category WHERE id = (?)", 1);
        // A null id binds NULL, and "id = NULL" matches no row in SQL. The Single then fails with
        // EmptyResultSetException from the callable.
        if (id == null) {
            statement.bindNull(1);
        } else {
            statement.bindString(1, id);
        }
        CategoryQueryCallable callable = new CategoryQueryCallable(categoryDao, statement);
        return Single.fromCallable((Callable<Category>) callable);
    }

    public void insert(final Category category) {
        Log.e("CategoryLocalDataSource", "insert: "+category );
        Single.fromCallable(new Callable<String>() {
            @Override
            public String call() throws Exception {
                ((CategoryDao)dao).insert(category);
                // The returned string only satisfies fromCallable; the subscriber ignores it.
                return "";
            }
        }).subscribeOn(Schedulers.io())
                .subscribe();
    }
}
