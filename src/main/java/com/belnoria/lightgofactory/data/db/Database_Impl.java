/*
 * Room's concrete Database for schema version 1, with a single function table. createOpenHelper
 * builds a RoomOpenHelper delegate that creates, drops, opens and validates that table, then hands
 * it to the configured SQLite helper factory. The invalidation tracker watches the same table, and
 * clearAllTables empties it. getFunctionDao lazily builds one FunctionDaoImpl that all callers
 * share.
 */
package com.belnoria.lightgofactory.data.db;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

import dao.FunctionDao;
import dao.FunctionDaoImpl;

@SuppressWarnings("unchecked")
public final class Database_Impl extends Database {
    /**
     * Volatile so that the unsynchronized first check in getFunctionDao sees a fully built DAO
     * published by another thread.
     */
    private volatile FunctionDao _functionDao;

    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        // The 1 here is the schema version that Room compares with the version stored in the file
        // to decide whether a migration is needed.
        final RoomOpenHelper _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
            @Override
            public void createAllTables(SupportSQLiteDatabase _db) {
                // functionId is the text primary key; type, enable, sort and defaultSort are
                // non-null integers, and drawableRes may be null. Any change here needs matching
                // changes in onValidateSchema.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `function` (`functionId` TEXT NOT NULL, `drawableRes` TEXT, `type` INTEGER NOT NULL, `enable` INTEGER NOT NULL, `sort` INTEGER NOT NULL, `defaultSort` INTEGER NOT NULL, PRIMARY KEY(`functionId`))");
                // Room stores the schema identity hash in this table and, on open, compares it
                // with the hash passed to RoomOpenHelper below.
                _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'bd8c2518fe1e1b3829e36a8d122709ce')");
            }

            @Override
            public void dropAllTables(SupportSQLiteDatabase _db) {
                // Runs on a destructive migration; registered callbacks are notified after the
                // table is gone.
                _db.execSQL("DROP TABLE IF EXISTS `function`");
                if (mCallbacks != null) {
                    for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
                        mCallbacks.get(_i).onDestructiveMigration(_db);
                    }
                }
            }

            @Override
            public void onCreate(SupportSQLiteDatabase _db) {
                if (mCallbacks != null) {
                    for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
                        mCallbacks.get(_i).onCreate(_db);
                    }
                }
            }

            @Override
            public void onOpen(SupportSQLiteDatabase _db) {
                // Stores the open handle and starts invalidation tracking before any user onOpen
                // callback runs.
                Database_Impl.this.mDatabase = _db;
                internalInitInvalidationTracker(_db);
                if (mCallbacks != null) {
                    for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
                        mCallbacks.get(_i).onOpen(_db);
                    }
                }
            }

            @Override
            public void onPostMigrate(SupportSQLiteDatabase _db) {
            }

            @Override
            public void onPreMigrate(SupportSQLiteDatabase _db) {
                // Drops any full-text-search sync triggers before a migration runs.
                DBUtil.dropFtsSyncTriggers(_db);
            }

            @Override
            public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
                // Each Column gives the name, SQL type, not-null flag, primary key position (1
                // only for functionId, 0 for the rest), default value and creation source. The
                // expected table must equal what TableInfo.read finds.
                final HashMap<String, TableInfo.Column> _columnsFunction = new HashMap<String, TableInfo.Column>(6);
                _columnsFunction.put("functionId", new TableInfo.Column("functionId", "TEXT", true, 1, null, 1));
                _columnsFunction.put("drawableRes", new TableInfo.Column("drawableRes", "TEXT", false, 0, null, 1));
                _columnsFunction.put("type", new TableInfo.Column("type", "INTEGER", true, 0, null, 1));
                _columnsFunction.put("enable", new TableInfo.Column("enable", "INTEGER", true, 0, null, 1));
                _columnsFunction.put("sort", new TableInfo.Column("sort", "INTEGER", true, 0, null, 1));
                _columnsFunction.put("defaultSort", new TableInfo.Column("defaultSort", "INTEGER", true, 0, null, 1));
                final HashSet<TableInfo.ForeignKey> _foreignKeysFunction = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesFunction = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoFunction = new TableInfo("function", _columnsFunction, _foreignKeysFunction, _indicesFunction);
                final TableInfo _existingFunction = TableInfo.read(_db, "function");
                // On a mismatch, the result carries the expected and found descriptions, which
                // Room reports when it rejects the database.
                if (!_infoFunction.equals(_existingFunction)) {
                    return new RoomOpenHelper.ValidationResult(false, "function(com.belnoria.lightgofactory.data.db.entity.FunctionEntity).\n"
                            + " Expected:\n" + _infoFunction + "\n"
                            + " Found:\n" + _existingFunction);
                }
                return new RoomOpenHelper.ValidationResult(true, null);
            }
        }, "bd8c2518fe1e1b3829e36a8d122709ce", "3d201a6406fa40215bd44b555163a30c");
        final SupportSQLiteOpenHelper.Configuration _sqLiteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
                .name(configuration.name)
                .callback(_openCallback)
                .build();
        // The actual SQLite helper comes from the factory in the builder configuration, with the
        // Room callback attached.
        final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqLiteConfig);
        return _helper;
    }

    @Override
    protected InvalidationTracker createInvalidationTracker() {
        final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
        final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
        // Only the function table is tracked; there are no shadow tables or views.
        return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "function");
    }

    @Override
    public void clearAllTables() {
        // Room rejects main-thread calls here unless the builder allowed main-thread queries.
        super.assertNotMainThread();
        final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
        try {
            super.beginTransaction();
            _db.execSQL("DELETE FROM `function`");
            super.setTransactionSuccessful();
        } finally {
            super.endTransaction();
            // After the transaction ends, a full WAL checkpoint runs. VACUUM then compacts the
            // file, but only outside a transaction, because SQLite does not allow VACUUM inside
            // one.
            _db.query("PRAGMA wal_checkpoint(FULL)").close();
            if (!_db.inTransaction()) {
                _db.execSQL("VACUUM");
            }
        }
    }

    @Override
    public FunctionDao getFunctionDao() {
        // Double-checked locking: the fast path skips the lock once the DAO exists. The second
        // null check inside the lock stops two threads from each building an instance.
        if (_functionDao != null) {
            return _functionDao;
        } else {
            synchronized(this) {
                if(_functionDao == null) {
                    _functionDao = new FunctionDaoImpl(this);
                }
                return _functionDao;
            }
        }
    }
}
