/*
 * Room implementation of UserDatabase holding the single LocalMusicInfo table at schema version 1.
 * The RoomOpenHelper delegate creates, drops and checks that table against a fixed column list,
 * and records an identity string that later opens compare. localMusicDao lazily builds one DAO per
 * database, and clearAllTables empties the table off the main thread. Since each uid gets its own
 * file, every user's file goes through this same creation and check.
 */
package com.priderex.xchat_android_core.db;

import android.arch.persistence.db.SupportSQLiteDatabase;
import android.arch.persistence.db.SupportSQLiteOpenHelper;
import android.arch.persistence.room.DatabaseConfiguration;
import android.arch.persistence.room.InvalidationTracker;
import android.arch.persistence.room.RoomOpenHelper;
import android.arch.persistence.room.util.TableInfo;

import com.priderex.xchat_android_core.player.ILocalMusicDao;
import com.priderex.xchat_android_core.player.ILocalMusicDao_Impl;

import java.util.HashMap;
import java.util.HashSet;

@SuppressWarnings({"unchecked", "deprecation"})
public class UserDatabase_Impl extends UserDatabase {
  private volatile ILocalMusicDao _iLocalMusicDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // Version 1 here must match the version on UserDatabase; when an opened file's stored identity
    // differs from the string passed after this delegate, RoomOpenHelper treats it as a schema
    // mismatch.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // localUri is the primary key and NOT NULL, so at most one row exists per localUri value;
        // localId and musicId are required integers but not keys, so they may repeat across rows.
        // The six integer columns (localId, musicId, duration, deleted, isInPlayerList, fileSize)
        // cannot hold null.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `LocalMusicInfo` (`localId` INTEGER NOT NULL, `musicId` INTEGER NOT NULL, `songId` TEXT, `songName` TEXT, `albumId` TEXT, `albumIndex` TEXT, `albumName` TEXT, `artistIdsJson` TEXT, `artistIndex` TEXT, `artistNamesJson` TEXT, `remoteUri` TEXT, `localUri` TEXT NOT NULL, `quality` TEXT, `year` TEXT, `duration` INTEGER NOT NULL, `deleted` INTEGER NOT NULL, `isInPlayerList` INTEGER NOT NULL, `fileSize` INTEGER NOT NULL, `lyricUrl` TEXT, `songAlbumCover` TEXT, PRIMARY KEY(`localUri`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // Writes the same identity string as the one given to RoomOpenHelper, so a freshly created
        // file passes the identity check on its next open.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"c3eb106060d018709460206a97e5bb50\")");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Only LocalMusicInfo is dropped; room_master_table stays and is overwritten by the INSERT
        // OR REPLACE in createAllTables when that runs.
        _db.execSQL("DROP TABLE IF EXISTS `LocalMusicInfo`");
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
        // The connection is stored and the tracker initialized before user callbacks run, so
        // callbacks run against a database that is already set up.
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
        // Capacity 20 matches the twenty columns below; in each Column the boolean is the NOT NULL
        // flag and the last number is the primary key position, 1 only for localUri.
        final HashMap<String, TableInfo.Column> _columnsLocalMusicInfo = new HashMap<String, TableInfo.Column>(20);
        _columnsLocalMusicInfo.put("localId", new TableInfo.Column("localId", "INTEGER", true, 0));
        _columnsLocalMusicInfo.put("musicId", new TableInfo.Column("musicId", "INTEGER", true, 0));
        _columnsLocalMusicInfo.put("songId", new TableInfo.Column("songId", "TEXT", false, 0));
        _columnsLocalMusicInfo.put("songName", new TableInfo.Column("songName", "TEXT", false, 0));
        _columnsLocalMusicInfo.put("albumId", new TableInfo.Column("albumId", "TEXT", false, 0));
        _columnsLocalMusicInfo.put("albumIndex", new TableInfo.Column("albumIndex", "TEXT", false, 0));
        _columnsLocalMusicInfo.put("albumName", new TableInfo.Column("albumName", "TEXT", false, 0));
        _columnsLocalMusicInfo.put("artistIdsJson", new TableInfo.Column("artistIdsJson", "TEXT", false, 0));
        _columnsLocalMusicInfo.put("artistIndex", new TableInfo.Column("artistIndex", "TEXT", false, 0));
        _columnsLocalMusicInfo.put("artistNamesJson", new TableInfo.Column("artistNamesJson", "TEXT", false, 0));
        _columnsLocalMusicInfo.put("remoteUri", new TableInfo.Column("remoteUri", "TEXT", false, 0));
        _columnsLocalMusicInfo.put("localUri", new TableInfo.Column("localUri", "TEXT", true, 1));
        _columnsLocalMusicInfo.put("quality", new TableInfo.Column("quality", "TEXT", false, 0));
        _columnsLocalMusicInfo.put("year", new TableInfo.Column("year", "TEXT", false, 0));
        _columnsLocalMusicInfo.put("duration", new TableInfo.Column("duration", "INTEGER", true, 0));
        _columnsLocalMusicInfo.put("deleted", new TableInfo.Column("deleted", "INTEGER", true, 0));
        _columnsLocalMusicInfo.put("isInPlayerList", new TableInfo.Column("isInPlayerList", "INTEGER", true, 0));
        _columnsLocalMusicInfo.put("fileSize", new TableInfo.Column("fileSize", "INTEGER", true, 0));
        _columnsLocalMusicInfo.put("lyricUrl", new TableInfo.Column("lyricUrl", "TEXT", false, 0));
        _columnsLocalMusicInfo.put("songAlbumCover", new TableInfo.Column("songAlbumCover", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysLocalMusicInfo = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesLocalMusicInfo = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoLocalMusicInfo = new TableInfo("LocalMusicInfo", _columnsLocalMusicInfo, _foreignKeysLocalMusicInfo, _indicesLocalMusicInfo);
        final TableInfo _existingLocalMusicInfo = TableInfo.read(_db, "LocalMusicInfo");
        // A file whose table differs from this list, for example one missing songAlbumCover, fails
        // this comparison, and the open throws IllegalStateException with the expected and found
        // schemas.
        if (! _infoLocalMusicInfo.equals(_existingLocalMusicInfo)) {
          throw new IllegalStateException("Migration didn't properly handle LocalMusicInfo(com.priderex.xchat_android_core.player.bean.LocalMusicInfo).\n"
                  + " Expected:\n" + _infoLocalMusicInfo + "\n"
                  + " Found:\n" + _existingLocalMusicInfo);
        }
      }
    }, "c3eb106060d018709460206a97e5bb50", "644f60bbc521aa0a92fa25b9109c4523");
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // Only writes to LocalMusicInfo trigger observer notifications for this database.
    return new InvalidationTracker(this, "LocalMusicInfo");
  }

  @Override
  public void clearAllTables() {
    // Calling this on the main thread throws, so run it from a background thread.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `LocalMusicInfo`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // The WAL checkpoint and VACUUM run in finally, so they happen even when the delete fails;
      // VACUUM is skipped if an outer transaction is still open because SQLite forbids it there.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public ILocalMusicDao localMusicDao() {
    // Double-checked creation on a volatile field: concurrent first calls build exactly one
    // ILocalMusicDao_Impl, and later calls skip the lock.
    if (_iLocalMusicDao != null) {
      return _iLocalMusicDao;
    } else {
      synchronized(this) {
        if(_iLocalMusicDao == null) {
          _iLocalMusicDao = new ILocalMusicDao_Impl(this);
        }
        return _iLocalMusicDao;
      }
    }
  }
}
