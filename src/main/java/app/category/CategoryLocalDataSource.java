package app.category;

import android.util.Log;

import g.w.j_2;
import g.w.k_2;

import java.util.concurrent.Callable;

import k.a.h_2;
import k.a.p.e.b.a;

public class CategoryLocalDataSource {
    public final CategoryAccess dao;

    public CategoryLocalDataSource(CategoryAccess dao) {
        this.dao = dao;
    }

    public h_2<Category> findById(String id) {
        // The cast only works when dao is a CategoryDao; any other CategoryAccess throws
        // ClassCastException.
        CategoryDao categoryDao = (CategoryDao) this.dao;
        // The placeholder count 1 must match the single "?" in the SQL.
        j_2 statement = j_2.d("SELECT * from Category WHERE id = (?)", 1);
        if (id == null) {
            statement.g(1);
        } else {
            statement.h(1, id);
        }
        CategoryQueryCallable callable = new CategoryQueryCallable(categoryDao, statement);
        k_2 source = new k_2(callable);
        k.a.p.b.b.a(source, "source is null");
        return new a<>(source);
    }

    public void insert(final Category category) {
        // This logs at error level for every insert. Category has no toString, so the default
        // object text is written.
        Log.e("CategoryLocalDataSource", "insert: "+category );
        k.a.p.b.b.a(k.a.p.b.a.d, "onSuccess is null");
        k.a.p.b.b.a(k.a.p.b.a.e, "onError is null");
        h_2.a(new Callable<String>() {
            @Override
            public String call() throws Exception {
                ((CategoryDao)dao).insert(category);
                return "";
            }
        }).f(k.a.r.a.a_5)
                .d(new k.a.p.d.c<String>(k.a.p.b.a.d,
                        k.a.p.b.a.e));
    }
}
