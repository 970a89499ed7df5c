/*
 * Pairs the song currently being sung with the list of songs users have queued. The two fields are
 * independent and unchecked, so either one may be null.
 */
package com.priderex.xchat_android_core.room.ktv.bean;

import java.util.List;

/**
 * 房间音乐信息
 */
public class RoomMusicInfo {
    private MusicInfo singingMusicVo;//正在演唱的歌曲
    /**
     * The setter stores the caller's list reference and the getter returns that same reference, so
     * changes made through either are visible on both sides.
     */
    private List<MusicInfo> userChooseMusicVos;//用户的已点歌曲

    public MusicInfo getSingingMusicVo() {
        return singingMusicVo;
    }

    public List<MusicInfo> getUserChooseMusicVos() {
        return userChooseMusicVos;
    }

    public void setSingingMusicVo(MusicInfo singingMusicVo) {
        this.singingMusicVo = singingMusicVo;
    }

    public void setUserChooseMusicVos(List<MusicInfo> userChooseMusicVos) {
        this.userChooseMusicVos = userChooseMusicVos;
    }

    @Override
    public String toString() {
        return "RoomMusicInfo{" +
                "singingMusicVo=" + singingMusicVo +
                ", userChooseMusicVos=" + userChooseMusicVos +
                '}';
    }
}
