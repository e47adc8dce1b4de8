package com.belnoria.lightgofactory.data.db;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

import dao.FunctionDao;
import dao.FunctionDaoImpl;

@SuppressWarnings("unchecked")
public final class Database_Impl extends Database {
    private volatile FunctionDao _functionDao;

    @Override
    protected w0.c_2 createOpenHelper(DatabaseConfiguration configuration) {
        final RoomOpenHelper _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
            @Override
            public void a(w0.b_2 _db) {
                _db.p("CREATE TABLE IF NOT EXISTS `function` (`functionId` TEXT NOT NULL, `drawableRes` TEXT, `type` INTEGER NOT NULL, `enable` INTEGER NOT NULL, `sort` INTEGER NOT NULL, `defaultSort` INTEGER NOT NULL, PRIMARY KEY(`functionId`))");
                _db.p("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                _db.p("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'bd8c2518fe1e1b3829e36a8d122709ce')");
            }

            @Override
            public void b(w0.b_2 _db) {
                _db.p("DROP TABLE IF EXISTS `function`");
                if (g != null) {
                    for (int _i = 0, _size = g.size(); _i < _size; _i++) {
                        g.get(_i).b(_db);
                    }
                }
            }

            @Override
            protected void c(w0.b_2 _db) {
                if (g != null) {
                    for (int _i = 0, _size = g.size(); _i < _size; _i++) {
                        g.get(_i).a(_db);
                    }
                }
            }

            @Override
            public void d(w0.b_2 _db) {
                Database_Impl.this.a = _db;
                m(_db);
                if (g != null) {
                    for (int _i = 0, _size = g.size(); _i < _size; _i++) {
                        g.get(_i).c(_db);
                    }
                }
            }

            @Override
            public void e(w0.b_2 _db) {
            }

            @Override
            public void f(w0.b_2 _db) {
                v0.c_2.a(_db);
            }

            @Override
            protected RoomOpenHelper.ValidationResult g(w0.b_2 _db) {
                final HashMap<String, v0.g_2.a_2> _columnsFunction = new HashMap<String, v0.g_2.a_2>(6);
                _columnsFunction.put("functionId", new v0.g_2.a_2("functionId", "TEXT", true, 1, null, 1));
                _columnsFunction.put("drawableRes", new v0.g_2.a_2("drawableRes", "TEXT", false, 0, null, 1));
                _columnsFunction.put("type", new v0.g_2.a_2("type", "INTEGER", true, 0, null, 1));
                _columnsFunction.put("enable", new v0.g_2.a_2("enable", "INTEGER", true, 0, null, 1));
                _columnsFunction.put("sort", new v0.g_2.a_2("sort", "INTEGER", true, 0, null, 1));
                _columnsFunction.put("defaultSort", new v0.g_2.a_2("defaultSort", "INTEGER", true, 0, null, 1));
                final HashSet<v0.g_2.b_2> _foreignKeysFunction = new HashSet<v0.g_2.b_2>(0);
                final HashSet<v0.g_2.d_2> _indicesFunction = new HashSet<v0.g_2.d_2>(0);
                final v0.g_2 _infoFunction = new v0.g_2("function", _columnsFunction, _foreignKeysFunction, _indicesFunction);
                final v0.g_2 _existingFunction = v0.g_2.a(_db, "function");
                if (!_infoFunction.equals(_existingFunction)) {
                    return new RoomOpenHelper.ValidationResult(false, "function(com.belnoria.lightgofactory.data.db.entity.FunctionEntity).\n"
                            + " Expected:\n" + _infoFunction + "\n"
                            + " Found:\n" + _existingFunction);
                }
                return new RoomOpenHelper.ValidationResult(true, null);
            }
        }, "bd8c2518fe1e1b3829e36a8d122709ce", "3d201a6406fa40215bd44b555163a30c");
        final w0.c_2.b_2 _sqLiteConfig = w0.c_2.b_2.a(configuration.b)
                .c(configuration.c)
                .b(_openCallback)
                .a();
        final w0.c_2 _helper = configuration.a.a(_sqLiteConfig);
        return _helper;
    }

    @Override
    protected InvalidationTracker e() {
        final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
        final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
        return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "function");
    }

    @Override
    public FunctionDao getFunctionDao() {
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
