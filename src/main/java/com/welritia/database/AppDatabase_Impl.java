/*
 * Builds the database's SQLite helper by wrapping a RoomOpenHelper delegate, which creates, drops
 * and checks the Category table. It also stamps room_master_table with IDENTITY_HASH. When the
 * file is opened, the delegate hands the handle to RoomDatabase and starts change tracking on
 * Category. clearAllTables empties Category off the main thread and then compacts the file.
 */
package com.welritia.database;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import app.category.CategoryDao;

import java.util.HashMap;
import java.util.HashSet;

/**
 * AppDatabase as Room's annotation processor generates it (the build runs no processor).
 */
public final class AppDatabase_Impl extends AppDatabase {
    /**
     * The same value is written into room_master_table on creation and passed twice to
     * RoomOpenHelper, which compares it with the stored row when an existing file is opened.
     */
    private static final String IDENTITY_HASH = "5f2f0c5e0a0e4c2d9b8f3d1c6a7e2b41";

    public volatile CategoryDao categoryDao;

    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        // The version given to the delegate must equal the version 1 declared on AppDatabase.
        final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
            @Override
            public void createAllTables(SupportSQLiteDatabase _db) {
                // Category keys on a non-null text id; stickers_list may be null. onValidateSchema
                // must describe exactly these columns, or opening the file fails.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `Category` (`id` TEXT NOT NULL, `stickers_list` TEXT, PRIMARY KEY(`id`))");
                _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // The fixed row id 42 with INSERT OR REPLACE keeps a single hash row however often
                // this runs.
                _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '" + IDENTITY_HASH + "')");
            }

            @Override
            public void dropAllTables(SupportSQLiteDatabase _db) {
                // Only Category is dropped here; the hash table stays and is overwritten by the
                // next createAllTables.
                _db.execSQL("DROP TABLE IF EXISTS `Category`");
            }

            @Override
            protected void onCreate(SupportSQLiteDatabase _db) {
            }

            @Override
            public void onOpen(SupportSQLiteDatabase _db) {
                // The handle must be stored and the tracker initialised on it before Room's
                // queries or change notifications can use this database.
                mDatabase = _db;
                internalInitInvalidationTracker(_db);
            }

            @Override
            protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
                final HashMap<String, TableInfo.Column> _columnsCategory = new HashMap<>(2);
                // The Column arguments are name, type, not-null and primary-key position (1 for
                // id, 0 for a column outside the key).
                _columnsCategory.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsCategory.put("stickers_list", new TableInfo.Column("stickers_list", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                final TableInfo _infoCategory = new TableInfo("Category", _columnsCategory, new HashSet<>(0), new HashSet<>(0));
                final TableInfo _existingCategory = TableInfo.read(_db, "Category");
                // TableInfo.read describes the table as it is in the file; any difference in
                // columns, keys or indices gives a failed result carrying both descriptions.
                if (!_infoCategory.equals(_existingCategory)) {
                    return new RoomOpenHelper.ValidationResult(false, "Category(app.category.Category).\n Expected:\n" + _infoCategory + "\n Found:\n" + _existingCategory);
                }
                return new RoomOpenHelper.ValidationResult(true, null);
            }
        }, IDENTITY_HASH, IDENTITY_HASH);
        final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
                .name(configuration.name)
                .callback(_openCallback)
                .build();
        return configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    }

    @Override
    protected InvalidationTracker createInvalidationTracker() {
        // There are no shadow tables or views to map, so only Category is observed.
        return new InvalidationTracker(this, new HashMap<>(0), new HashMap<>(0), "Category");
    }

    @Override
    public void clearAllTables() {
        super.assertNotMainThread();
        final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
        try {
            // The delete runs inside a transaction, and the finally block ends that transaction
            // even when the delete throws.
            super.beginTransaction();
            _db.execSQL("DELETE FROM `Category`");
            super.setTransactionSuccessful();
        } finally {
            super.endTransaction();
            // The full WAL checkpoint comes first. VACUUM then shrinks the file, but it is skipped
            // while an enclosing transaction is still open, because VACUUM cannot run inside one.
            _db.query("PRAGMA wal_checkpoint(FULL)").close();
            if (!_db.inTransaction()) {
                _db.execSQL("VACUUM");
            }
        }
    }
}
