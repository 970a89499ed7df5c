/*
 * Implements IHistoryDao on a RoomDatabase. The constructor builds one insertion adapter, one
 * deletion adapter and one update adapter, plus a shared prepared statement. Each write method
 * runs in its own transaction, which is committed only if setTransactionSuccessful is reached
 * before endTransaction. The list query is deferred inside a Single and maps each cursor row into
 * a new HistoryAccount. The column order in each SQL string must match the bind indexes used by
 * its adapter.
 */
package com.priderex.xchat_android_core.db.history;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityDeletionOrUpdateAdapter;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.arch.persistence.room.SharedSQLiteStatement;
import android.database.Cursor;

import io.reactivex.Single;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public class IHistoryDao_Impl implements IHistoryDao {
    private final RoomDatabase __db;

    private final EntityInsertionAdapter __insertionAdapterOfHistoryAccount;

    private final EntityDeletionOrUpdateAdapter __deletionAdapterOfHistoryAccount;

    private final EntityDeletionOrUpdateAdapter __updateAdapterOfHistoryAccount;

    private final SharedSQLiteStatement __preparedStmtOfUpdate;

    public IHistoryDao_Impl(RoomDatabase __db) {
        this.__db = __db;
        // INSERT OR ABORT means inserting a uid that already exists breaks the primary key, so the
        // insert throws and the transaction is left uncommitted.
        this.__insertionAdapterOfHistoryAccount = new EntityInsertionAdapter<HistoryAccount>(__db) {
            @Override
            public String createQuery() {
                return "INSERT OR ABORT INTO `HistoryAccount`(`uid`,`name`,`bearId`,`avatar`,`pwd`,`lastUpdate`) VALUES (?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, HistoryAccount value) {
                stmt.bindLong(1, value.uid);
                // Null strings are bound as SQL NULL because bindString rejects null; the entity
                // defaults these fields to empty strings, so null appears only if a caller sets
                // it.
                if (value.name == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.name);
                }
                // Indexes 1 to 6 follow the column list in createQuery; reordering either side
                // writes values into the wrong columns.
                stmt.bindLong(3, value.bearId);
                if (value.avatar == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.avatar);
                }
                if (value.pwd == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.pwd);
                }
                stmt.bindLong(6, value.lastUpdate);
            }
        };
        // Matches rows by uid only, so other fields of the passed entity are ignored, and a uid
        // with no row deletes nothing.
        this.__deletionAdapterOfHistoryAccount = new EntityDeletionOrUpdateAdapter<HistoryAccount>(__db) {
            @Override
            public String createQuery() {
                return "DELETE FROM `HistoryAccount` WHERE `uid` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, HistoryAccount value) {
                stmt.bindLong(1, value.uid);
            }
        };
        this.__updateAdapterOfHistoryAccount = new EntityDeletionOrUpdateAdapter<HistoryAccount>(__db) {
            @Override
            public String createQuery() {
                return "UPDATE OR ABORT `HistoryAccount` SET `uid` = ?,`name` = ?,`bearId` = ?,`avatar` = ?,`pwd` = ?,`lastUpdate` = ? WHERE `uid` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, HistoryAccount value) {
                stmt.bindLong(1, value.uid);
                if (value.name == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.name);
                }
                stmt.bindLong(3, value.bearId);
                if (value.avatar == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.avatar);
                }
                if (value.pwd == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.pwd);
                }
                stmt.bindLong(6, value.lastUpdate);
                // Index 7 binds uid again for the WHERE clause; index 1 rewrites uid with the same
                // value, so the row is found and kept under its existing key.
                stmt.bindLong(7, value.uid);
            }
        };
        // Reusable statement for the four-argument update; acquire hands out the compiled
        // statement and release returns it so later calls can reuse it.
        this.__preparedStmtOfUpdate = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String _query = "UPDATE HistoryAccount SET bearId = ?, name = ?, avatar = ? WHERE uid = ?";
                return _query;
            }
        };
    }

    @Override
    public void insert(HistoryAccount account) {
        // Begin and end bracket each write; if the adapter throws, setTransactionSuccessful is
        // skipped and endTransaction rolls the change back.
        __db.beginTransaction();
        try {
            __insertionAdapterOfHistoryAccount.insert(account);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void delete(HistoryAccount account) {
        __db.beginTransaction();
        try {
            __deletionAdapterOfHistoryAccount.handle(account);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public Single<List<HistoryAccount>> queryHistoryAccount() {
        final String _sql = "SELECT * FROM HistoryAccount ORDER BY lastUpdate DESC";
        // Takes zero bind arguments because the SQL has no placeholders; the query object is
        // released in finalize, not after a call, so it stays usable for repeated subscriptions.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        // fromCallable defers the read until subscription, and each subscription runs the query
        // again.
        return Single.fromCallable(new Callable<List<HistoryAccount>>() {
            @Override
            public List<HistoryAccount> call() throws Exception {
                final Cursor _cursor = __db.query(_statement);
                try {
                    // Column indexes are looked up by name once, before the loop;
                    // getColumnIndexOrThrow fails at once if a column is missing.
                    final int _cursorIndexOfUid = _cursor.getColumnIndexOrThrow("uid");
                    final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
                    final int _cursorIndexOfBearId = _cursor.getColumnIndexOrThrow("bearId");
                    final int _cursorIndexOfAvatar = _cursor.getColumnIndexOrThrow("avatar");
                    final int _cursorIndexOfPwd = _cursor.getColumnIndexOrThrow("pwd");
                    final int _cursorIndexOfLastUpdate = _cursor.getColumnIndexOrThrow("lastUpdate");
                    // Presized to the row count; an empty table yields an empty list, not an
                    // error.
                    final List<HistoryAccount> _result = new ArrayList<HistoryAccount>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        final HistoryAccount _item;
                        _item = new HistoryAccount();
                        _item.uid = _cursor.getLong(_cursorIndexOfUid);
                        // getString returns null for NULL columns, so name, avatar and pwd can be
                        // null here despite the entity defaults.
                        _item.name = _cursor.getString(_cursorIndexOfName);
                        _item.bearId = _cursor.getInt(_cursorIndexOfBearId);
                        _item.avatar = _cursor.getString(_cursorIndexOfAvatar);
                        _item.pwd = _cursor.getString(_cursorIndexOfPwd);
                        _item.lastUpdate = _cursor.getLong(_cursorIndexOfLastUpdate);
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    // Closing in finally frees the cursor even when mapping a row throws.
                    _cursor.close();
                }
            }

            @Override
            protected void finalize() {
                _statement.release();
            }
        });
    }

    @Override
    public void update(HistoryAccount account) {
        __db.beginTransaction();
        try {
            __updateAdapterOfHistoryAccount.handle(account);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void update(long uid, int bearId, String name, String avatar) {
        // Acquired before the transaction and released in finally after endTransaction, so the
        // statement is returned even when the update fails.
        final SupportSQLiteStatement _stmt = __preparedStmtOfUpdate.acquire();
        __db.beginTransaction();
        try {
            // Binding follows the placeholders: bearId, name, avatar, then uid for WHERE; for
            // example update(42, 7, "a", null) binds 7, "a", NULL, 42.
            int _argIndex = 1;
            _stmt.bindLong(_argIndex, bearId);
            _argIndex = 2;
            if (name == null) {
                _stmt.bindNull(_argIndex);
            } else {
                _stmt.bindString(_argIndex, name);
            }
            _argIndex = 3;
            if (avatar == null) {
                _stmt.bindNull(_argIndex);
            } else {
                _stmt.bindString(_argIndex, avatar);
            }
            _argIndex = 4;
            _stmt.bindLong(_argIndex, uid);
            // The count of affected rows is discarded, so an unknown uid is a silent no-op.
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            __preparedStmtOfUpdate.release(_stmt);
        }
    }
}
