/*
 * Carries out the two queries of FunctionDao on a Room database by hand. insertAll writes the
 * whole list through one INSERT OR REPLACE statement inside a transaction, and getAll reads the
 * table ordered by sort, building one FunctionEntity per row. Both first assert that the caller is
 * not inside a suspending transaction. The insertion adapter is built once in the constructor and
 * fixes the column order that bind follows.
 */
package dao;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.belnoria.lightgofactory.data.db.entity.FunctionEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * {@link FunctionDao} on Room, in the form Room's compiler gives a DAO (the database has no
 * annotation processing: Database_Impl is written the same way).
 */
public final class FunctionDaoImpl implements FunctionDao {
    private final RoomDatabase __db;

    private final EntityInsertionAdapter<FunctionEntity> __insertionAdapterOfFunctionEntity;

    public FunctionDaoImpl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfFunctionEntity = new EntityInsertionAdapter<FunctionEntity>(__db) {
            @Override
            protected String createQuery() {
                // The six placeholders are filled in this order by bind below. OR REPLACE makes a
                // row that clashes with a stored one on a unique key overwrite it rather than
                // fail.
                return "INSERT OR REPLACE INTO `function` (`functionId`,`drawableRes`,`type`,`enable`,`sort`,`defaultSort`) VALUES (?,?,?,?,?,?)";
            }

            @Override
            protected void bind(SupportSQLiteStatement statement, FunctionEntity entity) {
                statement.bindString(1, entity.getFunctionId());
                // drawableRes may be null and is stored as SQL NULL; getAll reads a NULL back as
                // null.
                if (entity.getDrawableRes() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, entity.getDrawableRes());
                }
                statement.bindLong(3, entity.getType());
                // SQLite has no boolean type, so enable is stored as 1 or 0, and getAll reads any
                // non-zero value back as true.
                statement.bindLong(4, entity.isEnable() ? 1 : 0);
                statement.bindLong(5, entity.getSort());
                statement.bindLong(6, entity.getDefaultSort());
            }
        };
    }

    @Override
    public void insertAll(List<FunctionEntity> functions) {
        __db.assertNotSuspendingTransaction();
        // The whole list goes in one transaction. If any insert throws, setTransactionSuccessful
        // is never reached and endTransaction rolls the batch back, so the table never keeps part
        // of a list.
        __db.beginTransaction();
        try {
            __insertionAdapterOfFunctionEntity.insert(functions);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public List<FunctionEntity> getAll() {
        // The query takes no arguments, hence 0 bind slots. The statement comes from a pool and is
        // handed back by release in the finally block.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM `function` ORDER BY sort", 0);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            // Column indexes are found by name once, before the loop, so the mapping does not
            // depend on the column order of SELECT *. A missing column throws here.
            final int _cursorIndexOfFunctionId = CursorUtil.getColumnIndexOrThrow(_cursor, "functionId");
            final int _cursorIndexOfDrawableRes = CursorUtil.getColumnIndexOrThrow(_cursor, "drawableRes");
            final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
            final int _cursorIndexOfEnable = CursorUtil.getColumnIndexOrThrow(_cursor, "enable");
            final int _cursorIndexOfSort = CursorUtil.getColumnIndexOrThrow(_cursor, "sort");
            final int _cursorIndexOfDefaultSort = CursorUtil.getColumnIndexOrThrow(_cursor, "defaultSort");
            // getCount sizes the list up front. An empty table gives an empty list, never null.
            final List<FunctionEntity> _result = new ArrayList<>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final FunctionEntity _item = new FunctionEntity();
                _item.setFunctionId(_cursor.getString(_cursorIndexOfFunctionId));
                _item.setDrawableRes(_cursor.isNull(_cursorIndexOfDrawableRes) ? null : _cursor.getString(_cursorIndexOfDrawableRes));
                _item.setType(_cursor.getInt(_cursorIndexOfType));
                _item.setEnable(_cursor.getInt(_cursorIndexOfEnable) != 0);
                _item.setSort(_cursor.getInt(_cursorIndexOfSort));
                _item.setDefaultSort(_cursor.getInt(_cursorIndexOfDefaultSort));
                _result.add(_item);
            }
            return _result;
        } finally {
            // The cursor and the pooled statement are freed whether the loop finishes or throws.
            _cursor.close();
            _statement.release();
        }
    }
}
