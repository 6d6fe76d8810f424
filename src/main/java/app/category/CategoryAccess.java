package app.category;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;

/**
 * Room DAO for the Category table; CategoryDao is its generated implementation.
 */
@Dao
public interface CategoryAccess {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(Category category);
}
