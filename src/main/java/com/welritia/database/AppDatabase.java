package com.welritia.database;

import androidx.room.Database;
import androidx.room.RoomDatabase;

import app.category.Category;

/**
 * The app's Room database: the Category table of items unlocked per category.
 */
@Database(entities = {Category.class}, version = 1, exportSchema = false)
public abstract class AppDatabase extends RoomDatabase {
    public static AppDatabase instance;
}
