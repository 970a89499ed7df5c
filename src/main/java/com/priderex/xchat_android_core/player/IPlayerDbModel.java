/*
 * Declares the music player's storage model for local music. The list reads return RxJava Singles,
 * while replacing the list, adding to or removing from the player list, looking up by localId and
 * updating a musicId by file path are synchronous calls.
 */
package com.priderex.xchat_android_core.player;

import com.priderex.xchat_android_core.base.IModel;
import com.priderex.xchat_android_core.player.bean.LocalMusicInfo;

import io.reactivex.Single;

import java.util.List;

/**
 * 音乐播放器的存储model层，包含本地音乐的相关逻辑
 */

public interface IPlayerDbModel extends IModel {
    Single<List<LocalMusicInfo>> queryPlayerListLocalMusicInfos();

    Single<List<LocalMusicInfo>> queryAllLocalMusicInfos();

    void replaceAllLocalMusics(List<LocalMusicInfo> musics);

    void addToPlayerList(LocalMusicInfo musicInfo);

    LocalMusicInfo requestLocalMusicInfoByLocalId(long localId);

    void updateLocalMusicIdByPath(long musicId, String path);

    void deleteFromPlayerList(LocalMusicInfo localMusicInfo);
}
