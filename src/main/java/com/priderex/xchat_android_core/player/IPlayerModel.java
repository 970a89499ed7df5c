/*
 * Playback contract for a local-music player: it keeps a playlist and a current track, has a
 * stop/play/pause state held as the constants below, and has separate volume levels for
 * accompaniment and voice. The playlist can be read as a plain list or loaded through an RxJava
 * Single.
 */
package com.priderex.xchat_android_core.player;

import com.priderex.xchat_android_core.base.IModel;
import com.priderex.xchat_android_core.player.bean.LocalMusicInfo;

import io.reactivex.Single;

import java.util.List;

public interface IPlayerModel extends IModel {

    /**
     * These are the only values getState is expected to return.
     */
    int STATE_STOP = 0;
    int STATE_PLAY = 1;
    int STATE_PAUSE = 2;

    void addMusicToPlayerList(LocalMusicInfo localMusicInfo);

    void deleteMusicFromPlayerList(LocalMusicInfo localMusicInfo);

    LocalMusicInfo getCurrent();


    /**
     * This is the value last set through seekRecordingVolume.
     */
    int getCurrentRecordingVolume();

    /**
     * This is the value last set through seekVolume.
     */
    int getCurrentVolume();

    List<LocalMusicInfo> getPlayerListMusicInfos();

    int getState();

    boolean isRefresh();

    void pause();

    /**
     * 播放音乐，传入 null 时使用当前音乐
     */
    int play(LocalMusicInfo musicInfo);

    int playNext();

    /**
     * 刷新本地音乐
     */
    void refreshLocalMusic();

    void refreshLocalMusic(List<LocalMusicInfo> newLocalMusicInfos);

    Single<List<LocalMusicInfo>> requestPlayerListLocalMusicInfos();

    /**
     * 设置人声音量
     */
    void seekRecordingVolume(int recordingVolume);

    /**
     * 设置伴奏音量
     */
    void seekVolume(int volume);

    void stop();
}
