/*
 * Holds the current user's own line in a ranking as plain get/set pairs: identity, position and
 * count. There are no checks and no defaults beyond Java's zero and null.
 */
package com.priderex.xchat_android_core.room.bean;

import java.io.Serializable;

/**
 * 周星榜里我的位置: seqNo 0 表示未上榜。
 */
public class RoomRankWeekStarMeInfo implements Serializable {
    private long uid;
    private String nick;
    private String avatar;
    /**
     * An unset field also reads 0, so a missing value looks the same as not ranked.
     */
    private int seqNo;
    private int totalNum;

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public String getNick() {
        return nick;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public int getSeqNo() {
        return seqNo;
    }

    public void setSeqNo(int seqNo) {
        this.seqNo = seqNo;
    }

    public int getTotalNum() {
        return totalNum;
    }

    public void setTotalNum(int totalNum) {
        this.totalNum = totalNum;
    }
}
