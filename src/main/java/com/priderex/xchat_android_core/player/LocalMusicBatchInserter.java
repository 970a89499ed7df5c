/*
 * Inserts each element of a raw list through the DAO, one element at a time; every element must be
 * a LocalMusicInfo or the cast fails.
 */
package com.priderex.xchat_android_core.player;

import android.arch.persistence.room.Transaction;

import com.priderex.xchat_android_core.player.bean.LocalMusicInfo;

import java.util.List;

public final class LocalMusicBatchInserter {

    @Transaction
    public static void insertAll(ILocalMusicDao dao, List list) {
        for (int i = 0; i < list.size(); i++) {
            dao.insert((LocalMusicInfo) list.get(i));
        }
    }
}
