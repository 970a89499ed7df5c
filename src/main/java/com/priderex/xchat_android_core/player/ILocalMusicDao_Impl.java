/*
 * Implements ILocalMusicDao against the LocalMusicInfo table through one RoomDatabase. The
 * constructor builds reusable insert, delete and update adapters and two shared statements. Each
 * write method wraps its statement in its own transaction and commits only if no exception
 * escapes. Reads map every column by name into a fresh LocalMusicInfo. queryAllLocalMusic defers
 * its query until a subscriber arrives, queryLocalMusic runs on the calling thread, and
 * replaceAllLocalMusics runs the interface's default delete-then-insert body inside one outer
 * transaction so the nested writes commit together.
 */
package com.priderex.xchat_android_core.player;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityDeletionOrUpdateAdapter;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.arch.persistence.room.SharedSQLiteStatement;
import android.database.Cursor;

import com.priderex.xchat_android_core.player.bean.LocalMusicInfo;

import io.reactivex.Single;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public class ILocalMusicDao_Impl implements ILocalMusicDao {
  /**
   * Supplies the transactions, cursors and compiled statements used by every method here.
   */
  private final RoomDatabase __db;

  /**
   * Writes a full row, binding the twenty columns in the order of its column list; it is built
   * once and reused for each insert.
   */
  private final EntityInsertionAdapter __insertionAdapterOfLocalMusicInfo;

  /**
   * Deletes by localUri alone, so only that field of the passed object decides which row goes.
   */
  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfLocalMusicInfo;

  /**
   * Rewrites every column of the row whose localUri matches the passed object.
   */
  private final EntityDeletionOrUpdateAdapter __updateAdapterOfLocalMusicInfo;

  /**
   * Statements are reused across calls through acquire and release; a caller that asks while the
   * statement is in use gets a separate one instead of waiting.
   */
  private final SharedSQLiteStatement __preparedStmtOfUpdateMusicIdByPath;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAllLocalMusics;

  public ILocalMusicDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfLocalMusicInfo = new EntityInsertionAdapter<LocalMusicInfo>(__db) {
      @Override
      public String createQuery() {
        // OR ABORT makes a constraint conflict, such as a duplicate key, fail the statement with
        // an exception, and insert then skips its commit.
        return "INSERT OR ABORT INTO `LocalMusicInfo`(`localId`,`musicId`,`songId`,`songName`,`albumId`,`albumIndex`,`albumName`,`artistIdsJson`,`artistIndex`,`artistNamesJson`,`remoteUri`,`localUri`,`quality`,`year`,`duration`,`deleted`,`isInPlayerList`,`fileSize`,`lyricUrl`,`songAlbumCover`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, LocalMusicInfo value) {
        // Placeholder numbers follow the column list: 1 is localId, 12 is localUri and 20 is
        // songAlbumCover. Reordering one side without the other writes values into the wrong
        // columns.
        stmt.bindLong(1, value.getLocalId());
        stmt.bindLong(2, value.getMusicId());
        // Each nullable text field binds SQL NULL when absent, which getString later reads back as
        // null.
        if (value.getSongId() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getSongId());
        }
        if (value.getSongName() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getSongName());
        }
        if (value.getAlbumId() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getAlbumId());
        }
        if (value.getAlbumIndex() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getAlbumIndex());
        }
        if (value.getAlbumName() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getAlbumName());
        }
        if (value.getArtistIdsJson() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getArtistIdsJson());
        }
        if (value.getArtistIndex() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getArtistIndex());
        }
        if (value.getArtistNamesJson() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getArtistNamesJson());
        }
        if (value.getRemoteUri() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getRemoteUri());
        }
        if (value.getLocalUri() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getLocalUri());
        }
        if (value.getQuality() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getQuality());
        }
        if (value.getYear() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getYear());
        }
        // duration and fileSize are bound with bindLong and no null check.
        stmt.bindLong(15, value.getDuration());
        final int _tmp;
        // Booleans are stored as integers: true becomes 1 and false becomes 0.
        _tmp = value.isDeleted() ? 1 : 0;
        stmt.bindLong(16, _tmp);
        final int _tmp_1;
        _tmp_1 = value.isInPlayerList() ? 1 : 0;
        stmt.bindLong(17, _tmp_1);
        stmt.bindLong(18, value.getFileSize());
        if (value.getLyricUrl() == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindString(19, value.getLyricUrl());
        }
        if (value.getSongAlbumCover() == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindString(20, value.getSongAlbumCover());
        }
      }
    };
    this.__deletionAdapterOfLocalMusicInfo = new EntityDeletionOrUpdateAdapter<LocalMusicInfo>(__db) {
      @Override
      public String createQuery() {
        // A missing localUri binds NULL, and `= NULL` is never true in SQL, so such a delete
        // removes nothing.
        return "DELETE FROM `LocalMusicInfo` WHERE `localUri` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, LocalMusicInfo value) {
        if (value.getLocalUri() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getLocalUri());
        }
      }
    };
    this.__updateAdapterOfLocalMusicInfo = new EntityDeletionOrUpdateAdapter<LocalMusicInfo>(__db) {
      @Override
      public String createQuery() {
        // The key column is both set and used in the WHERE clause, bound to the same value at 12
        // and 21, so this never moves a row to a new localUri. An object whose localUri was
        // changed matches the row stored under the new path, or no row at all.
        return "UPDATE OR ABORT `LocalMusicInfo` SET `localId` = ?,`musicId` = ?,`songId` = ?,`songName` = ?,`albumId` = ?,`albumIndex` = ?,`albumName` = ?,`artistIdsJson` = ?,`artistIndex` = ?,`artistNamesJson` = ?,`remoteUri` = ?,`localUri` = ?,`quality` = ?,`year` = ?,`duration` = ?,`deleted` = ?,`isInPlayerList` = ?,`fileSize` = ?,`lyricUrl` = ?,`songAlbumCover` = ? WHERE `localUri` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, LocalMusicInfo value) {
        stmt.bindLong(1, value.getLocalId());
        stmt.bindLong(2, value.getMusicId());
        if (value.getSongId() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getSongId());
        }
        if (value.getSongName() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getSongName());
        }
        if (value.getAlbumId() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getAlbumId());
        }
        if (value.getAlbumIndex() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getAlbumIndex());
        }
        if (value.getAlbumName() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getAlbumName());
        }
        if (value.getArtistIdsJson() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getArtistIdsJson());
        }
        if (value.getArtistIndex() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getArtistIndex());
        }
        if (value.getArtistNamesJson() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getArtistNamesJson());
        }
        if (value.getRemoteUri() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getRemoteUri());
        }
        if (value.getLocalUri() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getLocalUri());
        }
        if (value.getQuality() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getQuality());
        }
        if (value.getYear() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getYear());
        }
        stmt.bindLong(15, value.getDuration());
        final int _tmp;
        _tmp = value.isDeleted() ? 1 : 0;
        stmt.bindLong(16, _tmp);
        final int _tmp_1;
        _tmp_1 = value.isInPlayerList() ? 1 : 0;
        stmt.bindLong(17, _tmp_1);
        stmt.bindLong(18, value.getFileSize());
        if (value.getLyricUrl() == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindString(19, value.getLyricUrl());
        }
        if (value.getSongAlbumCover() == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindString(20, value.getSongAlbumCover());
        }
        // Placeholder 21 is the WHERE key and repeats the localUri bound at 12.
        if (value.getLocalUri() == null) {
          stmt.bindNull(21);
        } else {
          stmt.bindString(21, value.getLocalUri());
        }
      }
    };
    this.__preparedStmtOfUpdateMusicIdByPath = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        String _query = "update LocalMusicInfo set musicId = ? where localUri = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAllLocalMusics = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Has no WHERE clause, so it clears every row.
        String _query = "delete from LocalMusicInfo";
        return _query;
      }
    };
  }

  @Override
  public void deleteMusic(LocalMusicInfo musicInfo) {
    // The write runs in its own transaction: if handle throws, setTransactionSuccessful is skipped
    // and endTransaction rolls back.
    __db.beginTransaction();
    try {
      // Deleting a localUri that is not stored raises no error, because the row count returned by
      // handle is ignored.
      __deletionAdapterOfLocalMusicInfo.handle(musicInfo);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insert(LocalMusicInfo musicInfo) {
    __db.beginTransaction();
    try {
      // A duplicate key throws here because of OR ABORT, and the transaction rolls back.
      __insertionAdapterOfLocalMusicInfo.insert(musicInfo);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * 使用reactive方式获取本地音乐列表
   */
  @Override
  public Single<List<LocalMusicInfo>> queryAllLocalMusic() {
    final String _sql = "select * from LocalMusicInfo";
    // The pooled statement is acquired when this method is called, not at subscription. It is
    // handed back only from finalize below, once the callable is garbage collected.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // fromCallable defers the query until subscription and runs it again for each subscriber, on
    // that subscriber's thread.
    return Single.fromCallable(new Callable<List<LocalMusicInfo>>() {
      @Override
      public List<LocalMusicInfo> call() throws Exception {
        final Cursor _cursor = __db.query(_statement);
        try {
          // Column positions are looked up by name once per run. getColumnIndexOrThrow throws
          // IllegalArgumentException if a column is missing, which fails the Single.
          final int _cursorIndexOfLocalId = _cursor.getColumnIndexOrThrow("localId");
          final int _cursorIndexOfMusicId = _cursor.getColumnIndexOrThrow("musicId");
          final int _cursorIndexOfSongId = _cursor.getColumnIndexOrThrow("songId");
          final int _cursorIndexOfSongName = _cursor.getColumnIndexOrThrow("songName");
          final int _cursorIndexOfAlbumId = _cursor.getColumnIndexOrThrow("albumId");
          final int _cursorIndexOfAlbumIndex = _cursor.getColumnIndexOrThrow("albumIndex");
          final int _cursorIndexOfAlbumName = _cursor.getColumnIndexOrThrow("albumName");
          final int _cursorIndexOfArtistIdsJson = _cursor.getColumnIndexOrThrow("artistIdsJson");
          final int _cursorIndexOfArtistIndex = _cursor.getColumnIndexOrThrow("artistIndex");
          final int _cursorIndexOfArtistNamesJson = _cursor.getColumnIndexOrThrow("artistNamesJson");
          final int _cursorIndexOfRemoteUri = _cursor.getColumnIndexOrThrow("remoteUri");
          final int _cursorIndexOfLocalUri = _cursor.getColumnIndexOrThrow("localUri");
          final int _cursorIndexOfQuality = _cursor.getColumnIndexOrThrow("quality");
          final int _cursorIndexOfYear = _cursor.getColumnIndexOrThrow("year");
          final int _cursorIndexOfDuration = _cursor.getColumnIndexOrThrow("duration");
          final int _cursorIndexOfDeleted = _cursor.getColumnIndexOrThrow("deleted");
          final int _cursorIndexOfIsInPlayerList = _cursor.getColumnIndexOrThrow("isInPlayerList");
          final int _cursorIndexOfFileSize = _cursor.getColumnIndexOrThrow("fileSize");
          final int _cursorIndexOfLyricUrl = _cursor.getColumnIndexOrThrow("lyricUrl");
          final int _cursorIndexOfSongAlbumCover = _cursor.getColumnIndexOrThrow("songAlbumCover");
          // The list is presized to the row count, and an empty table yields an empty list rather
          // than an error.
          final List<LocalMusicInfo> _result = new ArrayList<LocalMusicInfo>(_cursor.getCount());
          // The query has no ORDER BY, so SQL does not fix the order of the returned list.
          while(_cursor.moveToNext()) {
            final LocalMusicInfo _item;
            _item = new LocalMusicInfo();
            final long _tmpLocalId;
            _tmpLocalId = _cursor.getLong(_cursorIndexOfLocalId);
            _item.setLocalId(_tmpLocalId);
            final long _tmpMusicId;
            _tmpMusicId = _cursor.getLong(_cursorIndexOfMusicId);
            _item.setMusicId(_tmpMusicId);
            final String _tmpSongId;
            _tmpSongId = _cursor.getString(_cursorIndexOfSongId);
            _item.setSongId(_tmpSongId);
            final String _tmpSongName;
            _tmpSongName = _cursor.getString(_cursorIndexOfSongName);
            _item.setSongName(_tmpSongName);
            final String _tmpAlbumId;
            _tmpAlbumId = _cursor.getString(_cursorIndexOfAlbumId);
            _item.setAlbumId(_tmpAlbumId);
            final String _tmpAlbumIndex;
            _tmpAlbumIndex = _cursor.getString(_cursorIndexOfAlbumIndex);
            _item.setAlbumIndex(_tmpAlbumIndex);
            final String _tmpAlbumName;
            _tmpAlbumName = _cursor.getString(_cursorIndexOfAlbumName);
            _item.setAlbumName(_tmpAlbumName);
            final String _tmpArtistIdsJson;
            _tmpArtistIdsJson = _cursor.getString(_cursorIndexOfArtistIdsJson);
            _item.setArtistIdsJson(_tmpArtistIdsJson);
            final String _tmpArtistIndex;
            _tmpArtistIndex = _cursor.getString(_cursorIndexOfArtistIndex);
            _item.setArtistIndex(_tmpArtistIndex);
            final String _tmpArtistNamesJson;
            _tmpArtistNamesJson = _cursor.getString(_cursorIndexOfArtistNamesJson);
            _item.setArtistNamesJson(_tmpArtistNamesJson);
            final String _tmpRemoteUri;
            _tmpRemoteUri = _cursor.getString(_cursorIndexOfRemoteUri);
            _item.setRemoteUri(_tmpRemoteUri);
            final String _tmpLocalUri;
            _tmpLocalUri = _cursor.getString(_cursorIndexOfLocalUri);
            _item.setLocalUri(_tmpLocalUri);
            final String _tmpQuality;
            _tmpQuality = _cursor.getString(_cursorIndexOfQuality);
            _item.setQuality(_tmpQuality);
            final String _tmpYear;
            _tmpYear = _cursor.getString(_cursorIndexOfYear);
            _item.setYear(_tmpYear);
            final long _tmpDuration;
            _tmpDuration = _cursor.getLong(_cursorIndexOfDuration);
            _item.setDuration(_tmpDuration);
            final boolean _tmpDeleted;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfDeleted);
            // Reverses the 1/0 encoding used by the adapters; any nonzero value, for example 2,
            // also reads as true.
            _tmpDeleted = _tmp != 0;
            _item.setDeleted(_tmpDeleted);
            final boolean _tmpInPlayerList;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfIsInPlayerList);
            _tmpInPlayerList = _tmp_1 != 0;
            _item.setInPlayerList(_tmpInPlayerList);
            final long _tmpFileSize;
            _tmpFileSize = _cursor.getLong(_cursorIndexOfFileSize);
            _item.setFileSize(_tmpFileSize);
            final String _tmpLyricUrl;
            _tmpLyricUrl = _cursor.getString(_cursorIndexOfLyricUrl);
            _item.setLyricUrl(_tmpLyricUrl);
            final String _tmpSongAlbumCover;
            _tmpSongAlbumCover = _cursor.getString(_cursorIndexOfSongAlbumCover);
            _item.setSongAlbumCover(_tmpSongAlbumCover);
            _result.add(_item);
          }
          return _result;
        } finally {
          // The cursor is closed even when mapping throws, so the error reaches the subscriber
          // without leaving the cursor open.
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // Because release is tied to garbage collection, the statement stays held for as long as
        // the returned Single is reachable.
        _statement.release();
      }
    });
  }

  @Override
  public LocalMusicInfo queryLocalMusic(long id) {
    final String _sql = "SELECT * FROM LocalMusicInfo WHERE localId = ?";
    // The second argument is the placeholder count, and localId is then bound to placeholder 1.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    // The query runs synchronously on the calling thread.
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfLocalId = _cursor.getColumnIndexOrThrow("localId");
      final int _cursorIndexOfMusicId = _cursor.getColumnIndexOrThrow("musicId");
      final int _cursorIndexOfSongId = _cursor.getColumnIndexOrThrow("songId");
      final int _cursorIndexOfSongName = _cursor.getColumnIndexOrThrow("songName");
      final int _cursorIndexOfAlbumId = _cursor.getColumnIndexOrThrow("albumId");
      final int _cursorIndexOfAlbumIndex = _cursor.getColumnIndexOrThrow("albumIndex");
      final int _cursorIndexOfAlbumName = _cursor.getColumnIndexOrThrow("albumName");
      final int _cursorIndexOfArtistIdsJson = _cursor.getColumnIndexOrThrow("artistIdsJson");
      final int _cursorIndexOfArtistIndex = _cursor.getColumnIndexOrThrow("artistIndex");
      final int _cursorIndexOfArtistNamesJson = _cursor.getColumnIndexOrThrow("artistNamesJson");
      final int _cursorIndexOfRemoteUri = _cursor.getColumnIndexOrThrow("remoteUri");
      final int _cursorIndexOfLocalUri = _cursor.getColumnIndexOrThrow("localUri");
      final int _cursorIndexOfQuality = _cursor.getColumnIndexOrThrow("quality");
      final int _cursorIndexOfYear = _cursor.getColumnIndexOrThrow("year");
      final int _cursorIndexOfDuration = _cursor.getColumnIndexOrThrow("duration");
      final int _cursorIndexOfDeleted = _cursor.getColumnIndexOrThrow("deleted");
      final int _cursorIndexOfIsInPlayerList = _cursor.getColumnIndexOrThrow("isInPlayerList");
      final int _cursorIndexOfFileSize = _cursor.getColumnIndexOrThrow("fileSize");
      final int _cursorIndexOfLyricUrl = _cursor.getColumnIndexOrThrow("lyricUrl");
      final int _cursorIndexOfSongAlbumCover = _cursor.getColumnIndexOrThrow("songAlbumCover");
      final LocalMusicInfo _result;
      // Only the first row is mapped. When no row has that localId the method returns null instead
      // of throwing, so callers must check for null.
      if(_cursor.moveToFirst()) {
        _result = new LocalMusicInfo();
        final long _tmpLocalId;
        _tmpLocalId = _cursor.getLong(_cursorIndexOfLocalId);
        _result.setLocalId(_tmpLocalId);
        final long _tmpMusicId;
        _tmpMusicId = _cursor.getLong(_cursorIndexOfMusicId);
        _result.setMusicId(_tmpMusicId);
        final String _tmpSongId;
        _tmpSongId = _cursor.getString(_cursorIndexOfSongId);
        _result.setSongId(_tmpSongId);
        final String _tmpSongName;
        _tmpSongName = _cursor.getString(_cursorIndexOfSongName);
        _result.setSongName(_tmpSongName);
        final String _tmpAlbumId;
        _tmpAlbumId = _cursor.getString(_cursorIndexOfAlbumId);
        _result.setAlbumId(_tmpAlbumId);
        final String _tmpAlbumIndex;
        _tmpAlbumIndex = _cursor.getString(_cursorIndexOfAlbumIndex);
        _result.setAlbumIndex(_tmpAlbumIndex);
        final String _tmpAlbumName;
        _tmpAlbumName = _cursor.getString(_cursorIndexOfAlbumName);
        _result.setAlbumName(_tmpAlbumName);
        final String _tmpArtistIdsJson;
        _tmpArtistIdsJson = _cursor.getString(_cursorIndexOfArtistIdsJson);
        _result.setArtistIdsJson(_tmpArtistIdsJson);
        final String _tmpArtistIndex;
        _tmpArtistIndex = _cursor.getString(_cursorIndexOfArtistIndex);
        _result.setArtistIndex(_tmpArtistIndex);
        final String _tmpArtistNamesJson;
        _tmpArtistNamesJson = _cursor.getString(_cursorIndexOfArtistNamesJson);
        _result.setArtistNamesJson(_tmpArtistNamesJson);
        final String _tmpRemoteUri;
        _tmpRemoteUri = _cursor.getString(_cursorIndexOfRemoteUri);
        _result.setRemoteUri(_tmpRemoteUri);
        final String _tmpLocalUri;
        _tmpLocalUri = _cursor.getString(_cursorIndexOfLocalUri);
        _result.setLocalUri(_tmpLocalUri);
        final String _tmpQuality;
        _tmpQuality = _cursor.getString(_cursorIndexOfQuality);
        _result.setQuality(_tmpQuality);
        final String _tmpYear;
        _tmpYear = _cursor.getString(_cursorIndexOfYear);
        _result.setYear(_tmpYear);
        final long _tmpDuration;
        _tmpDuration = _cursor.getLong(_cursorIndexOfDuration);
        _result.setDuration(_tmpDuration);
        final boolean _tmpDeleted;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfDeleted);
        _tmpDeleted = _tmp != 0;
        _result.setDeleted(_tmpDeleted);
        final boolean _tmpInPlayerList;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfIsInPlayerList);
        _tmpInPlayerList = _tmp_1 != 0;
        _result.setInPlayerList(_tmpInPlayerList);
        final long _tmpFileSize;
        _tmpFileSize = _cursor.getLong(_cursorIndexOfFileSize);
        _result.setFileSize(_tmpFileSize);
        final String _tmpLyricUrl;
        _tmpLyricUrl = _cursor.getString(_cursorIndexOfLyricUrl);
        _result.setLyricUrl(_tmpLyricUrl);
        final String _tmpSongAlbumCover;
        _tmpSongAlbumCover = _cursor.getString(_cursorIndexOfSongAlbumCover);
        _result.setSongAlbumCover(_tmpSongAlbumCover);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // The cursor and the pooled statement are both released on every path, including when
      // mapping throws.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * 用新的Music列表，替换数据库中的Music列表
   */
  @Override
  public void replaceAllLocalMusics(List<LocalMusicInfo> musics) {
    // The delete and the whole batch share one transaction. If either throws, none of their
    // writes are committed.
    __db.beginTransaction();
    try {
      // Calls the interface's default body, so deleteAllLocalMusics and
      // LocalMusicBatchInserter.insertAll run inside the transaction opened above.
      ILocalMusicDao.super.replaceAllLocalMusics(musics);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(LocalMusicInfo musicInfo) {
    __db.beginTransaction();
    try {
      // Matches by localUri; if no row has that path, nothing changes and no error is raised.
      __updateAdapterOfLocalMusicInfo.handle(musicInfo);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * 根据文件路径找到对应的LocalMusicInfo对象，将其musicId更新
   * @param musicId
   * @param path
   */
  @Override
  public void updateMusicIdByPath(Long musicId, String path) {
    // The statement is acquired before the transaction and released in finally, so it goes back
    // for reuse even if binding or execution throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateMusicIdByPath.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      // A null musicId writes SQL NULL into the column.
      if (musicId == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindLong(_argIndex, musicId);
      }
      _argIndex = 2;
      // A null path binds NULL, and localUri = NULL is never true, so the update then touches no
      // row.
      if (path == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, path);
      }
      // Updates every row whose localUri equals path. The affected-row count is discarded, so zero
      // matches pass silently.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateMusicIdByPath.release(_stmt);
    }
  }

  @Override
  public void deleteAllLocalMusics() {
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllLocalMusics.acquire();
    // When called from replaceAllLocalMusics, this transaction nests inside the outer one, and the
    // delete becomes permanent only when the outer transaction commits.
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAllLocalMusics.release(_stmt);
    }
  }
}
