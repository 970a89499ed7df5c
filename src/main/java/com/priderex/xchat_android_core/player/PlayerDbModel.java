/*
 * A lazily created singleton that wraps the local-music DAO from UserDatabase. Writes (add,
 * delete, replace all, update id) are handed to the ThreadManager executor and return at once,
 * with no completion signal. Reads return the DAO's Single or value on the caller's side. Each
 * method looks up the DAO on every call; when it is null, writes do nothing and reads fall back to
 * an empty list or null.
 */
package com.priderex.xchat_android_core.player;

import com.priderex.xchat_android_core.base.BaseModel;
import com.priderex.xchat_android_core.db.UserDatabase;
import com.priderex.xchat_android_core.player.bean.LocalMusicInfo;
import com.priderex.xchat_android_library.executor.ThreadManager;

import io.reactivex.Single;

import java.util.Collections;
import java.util.List;

/**
 * 本地音数据层
 */
public class PlayerDbModel extends BaseModel implements IPlayerDbModel {

    private static final String TAG = "PlayerDbModel";

    /**
     * The holder-class idiom builds the instance on first access to Helper, so creating it needs
     * no explicit locking.
     */
    public static PlayerDbModel get() {
        return Helper.INSTANCE;
    }

    /**
     * This is fire-and-forget: the row may not be written yet when the method returns.
     */
    @Override
    public void addToPlayerList(LocalMusicInfo info) {
        ThreadManager.getInstance().getExecutor().execute(() -> {
            ILocalMusicDao dao = UserDatabase.getInstance(getContext()).localMusicDao();
            if (dao != null) {
                dao.insert(info);
            }
        });
    }

    @Override
    public void deleteFromPlayerList(LocalMusicInfo info) {
        ThreadManager.getInstance().getExecutor().execute(() -> {
            ILocalMusicDao dao = UserDatabase.getInstance(getContext()).localMusicDao();
            if (dao != null) {
                dao.deleteMusic(info);
            }
        });
    }

    @Override
    public Single<List<LocalMusicInfo>> queryAllLocalMusicInfos() {
        // The DAO is resolved when the method is called, but the query runs only when the returned
        // Single is subscribed, on whatever scheduler the caller picks.
        ILocalMusicDao dao = UserDatabase.getInstance(getContext()).localMusicDao();
        if (dao != null) {
            return dao.queryAllLocalMusic();
        }
        return Single.just(Collections.emptyList());
    }

    @Override
    public Single<List<LocalMusicInfo>> queryPlayerListLocalMusicInfos() {
        ILocalMusicDao dao = UserDatabase.getInstance(getContext()).localMusicDao();
        if (dao != null) {
            // Playlist membership is filtered in memory from the full table: the list is
            // flattened, rows without isInPlayerList are dropped, and the rest are collected again
            // in their original order.
            return dao.queryAllLocalMusic().flattenAsObservable(list -> list).filter(LocalMusicInfo::isInPlayerList).toList();
        }
        return Single.just(Collections.emptyList());
    }

    @Override
    public void replaceAllLocalMusics(List<LocalMusicInfo> list) {
        ThreadManager.getInstance().getExecutor().execute(() -> {
            ILocalMusicDao dao = UserDatabase.getInstance(getContext()).localMusicDao();
            if (dao != null) {
                dao.replaceAllLocalMusics(list);
            }
        });
    }

    @Override
    public LocalMusicInfo requestLocalMusicInfoByLocalId(long localId) {
        ILocalMusicDao dao = UserDatabase.getInstance(getContext()).localMusicDao();
        if (dao != null) {
            return dao.queryLocalMusic(localId);
        }
        return null;
    }

    @Override
    public void updateLocalMusicIdByPath(long musicId, String localUri) {
        // Rows are matched by file path, not by local id, so every row with that path gets the new
        // music id.
        ThreadManager.getInstance().getExecutor().execute(() -> {
            ILocalMusicDao dao = UserDatabase.getInstance(getContext()).localMusicDao();
            if (dao != null) {
                dao.updateMusicIdByPath(musicId, localUri);
            }
        });
    }

    private static final class Helper {
        public static final PlayerDbModel INSTANCE = new PlayerDbModel();
    }

    private PlayerDbModel() {

    }

}
