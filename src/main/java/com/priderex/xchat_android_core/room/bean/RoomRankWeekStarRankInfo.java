/*
 * Holds one user's line in a ranking list as plain get/set pairs: identity fields, a position and
 * a count. Being Serializable, it can go through Java serialization as one object.
 */
package com.priderex.xchat_android_core.room.bean;

import java.io.Serializable;

/**
 * 周星榜的一名: seqNo 名次, totalNum 收到周星礼物数。
 */
public class RoomRankWeekStarRankInfo implements Serializable {
    private long uid;
    private long erbanNo;
    private String nick;
    private String avatar;
    /**
     * Kept as a raw int. No mapping of its values happens here.
     */
    private int gender;
    private int seqNo;
    /**
     * An int count that nothing clamps, so a negative or overflowed source value is kept as is.
     */
    private int totalNum;

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public long getErbanNo() {
        return erbanNo;
    }

    public void setErbanNo(long erbanNo) {
        this.erbanNo = erbanNo;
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

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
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
