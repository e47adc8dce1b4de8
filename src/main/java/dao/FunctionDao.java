package dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.belnoria.lightgofactory.data.db.entity.FunctionEntity;

import java.util.List;

/**
 * The functions of the local database (table `function`).
 */
@Dao
public interface FunctionDao {

    /** All functions, in the user's order. */
    @Query("SELECT * FROM `function` ORDER BY sort")
    List<FunctionEntity> getAll();

    /** Stores the functions; one with the id of a stored function replaces it. */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertAll(List<FunctionEntity> functions);
}
