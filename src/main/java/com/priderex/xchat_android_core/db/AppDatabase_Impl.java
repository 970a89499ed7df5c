/*
 * Room implementation of AppDatabase holding the single HistoryAccount table at schema version 1.
 * createOpenHelper wires a RoomOpenHelper delegate that creates, drops and checks that table, and
 * the configuration's open helper factory builds the SQLite helper from it. historyDao hands out
 * one lazily built DAO per database, and clearAllTables empties the table off the main thread.
 */
package com.priderex.xchat_android_core.db;

import android.arch.persistence.db.SupportSQLiteDatabase;
import android.arch.persistence.db.SupportSQLiteOpenHelper;
import android.arch.persistence.room.DatabaseConfiguration;
import android.arch.persistence.room.InvalidationTracker;
import android.arch.persistence.room.RoomOpenHelper;
import android.arch.persistence.room.util.TableInfo;

import com.priderex.xchat_android_core.db.history.IHistoryDao;
import com.priderex.xchat_android_core.db.history.IHistoryDao_Impl;

import java.util.HashMap;
import java.util.HashSet;

@SuppressWarnings({"unchecked", "deprecation"})
public class AppDatabase_Impl extends AppDatabase {
  private volatile IHistoryDao _iHistoryDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // Delegate version 1 must match the version declared on AppDatabase; RoomOpenHelper compares
    // the identity string passed below with the one stored in room_master_table to decide whether
    // the file matches this schema.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // uid alone is the primary key, so no two rows share a uid; name, avatar and pwd may be
        // null, while the three integer columns may not.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `HistoryAccount` (`uid` INTEGER NOT NULL, `name` TEXT, `bearId` INTEGER NOT NULL, `avatar` TEXT, `pwd` TEXT, `lastUpdate` INTEGER NOT NULL, PRIMARY KEY(`uid`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // Row 42 stores the same identity string that is passed to RoomOpenHelper, so the next
        // open of this file passes the identity check.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"76eab2759cf3650626b48720f82d4fc8\")");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `HistoryAccount`");
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // mDatabase is set and the invalidation tracker is prepared before any user callback runs,
        // so callbacks see a database that is already set up.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      protected void validateMigration(SupportSQLiteDatabase _db) {
        // Expected layout: each Column gives name, SQL type, NOT NULL flag and primary key
        // position, where 1 marks uid as the only key column and 0 means not part of the key.
        final HashMap<String, TableInfo.Column> _columnsHistoryAccount = new HashMap<String, TableInfo.Column>(6);
        _columnsHistoryAccount.put("uid", new TableInfo.Column("uid", "INTEGER", true, 1));
        _columnsHistoryAccount.put("name", new TableInfo.Column("name", "TEXT", false, 0));
        _columnsHistoryAccount.put("bearId", new TableInfo.Column("bearId", "INTEGER", true, 0));
        _columnsHistoryAccount.put("avatar", new TableInfo.Column("avatar", "TEXT", false, 0));
        _columnsHistoryAccount.put("pwd", new TableInfo.Column("pwd", "TEXT", false, 0));
        _columnsHistoryAccount.put("lastUpdate", new TableInfo.Column("lastUpdate", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysHistoryAccount = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesHistoryAccount = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoHistoryAccount = new TableInfo("HistoryAccount", _columnsHistoryAccount, _foreignKeysHistoryAccount, _indicesHistoryAccount);
        final TableInfo _existingHistoryAccount = TableInfo.read(_db, "HistoryAccount");
        // Any difference in columns, types, nullability or keys between the expected and the read
        // table aborts the open with IllegalStateException listing both.
        if (! _infoHistoryAccount.equals(_existingHistoryAccount)) {
          throw new IllegalStateException("Migration didn't properly handle HistoryAccount(com.priderex.xchat_android_core.db.history.HistoryAccount).\n"
                  + " Expected:\n" + _infoHistoryAccount + "\n"
                  + " Found:\n" + _existingHistoryAccount);
        }
      }
    }, "76eab2759cf3650626b48720f82d4fc8", "6f8d9d84e405f6827d1ea9d466103a94");
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    return new InvalidationTracker(this, "HistoryAccount");
  }

  @Override
  public void clearAllTables() {
    // Throws when called on the main thread, so callers must run this from a background thread.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `HistoryAccount`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // After the transaction ends, the write-ahead log is checkpointed and VACUUM shrinks the
      // file; VACUUM is skipped while an outer transaction is still open, since SQLite rejects it
      // inside a transaction.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public IHistoryDao historyDao() {
    // A volatile field plus a second check inside synchronized(this) means concurrent first calls
    // build only one IHistoryDao_Impl.
    if (_iHistoryDao != null) {
      return _iHistoryDao;
    } else {
      synchronized(this) {
        if(_iHistoryDao == null) {
          _iHistoryDao = new IHistoryDao_Impl(this);
        }
        return _iHistoryDao;
      }
    }
  }
}
