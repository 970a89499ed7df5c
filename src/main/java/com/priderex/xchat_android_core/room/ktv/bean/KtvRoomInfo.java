/*
 * Plain data holder for a KTV room's summary: room id, roomUid, title, avatar, online count and
 * the name of the song being sung. Every field is read and written only through getters and
 * setters that do no checks, so unset strings stay null and unset numbers stay 0.
 */
package com.priderex.xchat_android_core.room.ktv.bean;

/**
 * ktv信息
 */
public class KtvRoomInfo {
    /**
     * roomId and roomUid are int here, while MusicInfo keeps its uids as long.
     */
    private int roomId;
    private String avatar;
    private int roomUid;
    private String title;

    private int onlineNum;
    private String singingMusicName;

    public String getAvatar() {
        return avatar;
    }

    public int getOnlineNum() {
        return onlineNum;
    }

    public int getRoomId() {
        return roomId;
    }

    public int getRoomUid() {
        return roomUid;
    }

    public String getSingingMusicName() {
        return singingMusicName;
    }

    public String getTitle() {
        return title;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setOnlineNum(int onlineNum) {
        this.onlineNum = onlineNum;
    }

    public void setRoomId(int roomId) {
        this.roomId = roomId;
    }

    public void setRoomUid(int roomUid) {
        this.roomUid = roomUid;
    }

    public void setSingingMusicName(String singingMusicName) {
        this.singingMusicName = singingMusicName;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
