/*
 * Declares the Room operations on the LocalMusicInfo table: single-row insert, update and delete,
 * an all-rows read as an RxJava Single, a lookup by localId, a full wipe and a musicId update
 * keyed by file path. ILocalMusicDao_Impl supplies the SQL, and replaceAllLocalMusics combines the
 * wipe with a batch insert.
 */
package com.priderex.xchat_android_core.player;

import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Delete;
import android.arch.persistence.room.Insert;
import android.arch.persistence.room.Query;
import android.arch.persistence.room.Transaction;
import android.arch.persistence.room.Update;

import com.priderex.xchat_android_core.player.bean.LocalMusicInfo;

import io.reactivex.Single;

import java.util.List;

/**
 * 本地音乐存储数据库Dao
 */
@Dao
public interface ILocalMusicDao {
    @Insert
    void insert(LocalMusicInfo musicInfo);

    @Update
    void update(LocalMusicInfo musicInfo);

    @Delete
    void deleteMusic(LocalMusicInfo musicInfo);

    /**
     * 使用reactive方式获取本地音乐列表
     */
    @Query("select * from LocalMusicInfo")
    Single<List<LocalMusicInfo>> queryAllLocalMusic();

    @Query("SELECT * FROM LocalMusicInfo WHERE localId = :id")
    LocalMusicInfo queryLocalMusic(long id);

    @Query("delete from LocalMusicInfo")
    void deleteAllLocalMusics();

    /**
     * 用新的Music列表，替换数据库中的Music列表
     */
    @Transaction
    default void replaceAllLocalMusics(List<LocalMusicInfo> musics) {
        // The delete must come first so the batch fills an empty table and any row absent from
        // musics is gone afterwards. @Transaction makes the implementation run both steps in one
        // transaction.
        deleteAllLocalMusics();
        LocalMusicBatchInserter.insertAll(this, musics);
    }

    /**
     * 根据文件路径找到对应的LocalMusicInfo对象，将其musicId更新
     * @param musicId
     * @param path
     */
    @Query("update LocalMusicInfo set musicId = :musicId where localUri = :path")
    void updateMusicIdByPath(Long musicId, String path);

}
