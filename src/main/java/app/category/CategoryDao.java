package app.category;

import g.w.h_2;

import i.h.g.k_2;

import java.util.List;

public final class CategoryDao implements CategoryAccess {
    public final h_2 __db;
    public final g.w.c<Category> __insertionAdapterOfCategory;

    public CategoryDao(h_2 __db) {
        this.__db = __db;
        this.__insertionAdapterOfCategory = new g.w.c(__db) {
            @Override
            public void d(g.y.a.f.f_2 statement, Object entity) {
                Category category = (Category) entity;
                String id = category.id;
                // Bind indexes are 1-based and follow the column order in the INSERT text.
                if (id == null) {
                    statement.e.bindNull(1);
                } else {
                    statement.e.bindString(1, id);
                }
                List<String> stickersList = category.stickersList;
                // The sticker list is stored as a JSON string.
                String stickersJson = new k_2().g(stickersList);
                if (stickersJson == null) {
                    statement.e.bindNull(2);
                } else {
                    statement.e.bindString(2, stickersJson);
                }
            }

            @Override
            public String b() {
                // A row that conflicts on a unique key is replaced rather than rejected.
                return "INSERT OR REPLACE INTO `Category` (`id`,`stickers_list`) VALUES (?,?)";
            }
        };
    }

    /**
     * g() in the finally block runs even when the insert throws.
     */
    public void insert(Category category) {
        __db.b();
        __db.c();
        try {
            __insertionAdapterOfCategory.e(category);
            __db.l();
        } finally {
            __db.g();
        }
    }
}
