/*
 * Room data-access contract for the HistoryAccount table: whole-row insert, delete and update
 * matched by uid, a partial profile update, and a deferred query of all rows.
 */
package com.priderex.xchat_android_core.db.history;

import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Delete;
import android.arch.persistence.room.Insert;
import android.arch.persistence.room.Query;
import android.arch.persistence.room.Update;

import io.reactivex.Single;

import java.util.List;

/**
 * <p> 历史账户表操作 </p>
 *
 */
@Dao
public interface IHistoryDao {

    @Insert
    void insert(HistoryAccount account);

    @Delete
    void delete(HistoryAccount account);

    @Update
    void update(HistoryAccount account);

    /**
     * Changes only bearId, name and avatar, leaving pwd and lastUpdate untouched; nothing changes
     * if no row has this uid.
     */
    @Query("UPDATE HistoryAccount SET bearId = :bearId, name = :name, avatar = :avatar WHERE uid = :uid")
    void update(long uid, int bearId, String name, String avatar);

    @Query("SELECT * FROM HistoryAccount ORDER BY lastUpdate DESC")
    Single<List<HistoryAccount>> queryHistoryAccount();
}
