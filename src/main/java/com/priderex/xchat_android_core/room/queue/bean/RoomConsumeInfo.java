/*
 * Serializable bean for one entry of a room's consumption ranking. It holds two ids, nick, avatar,
 * gender, the gold total and erbanNo, each a plain get/set pair with no validation.
 */
package com.priderex.xchat_android_core.room.queue.bean;

import java.io.Serializable;

/**
 * 房间消费榜的一名。
 */
public class RoomConsumeInfo implements Serializable {
    private long uid;
    /**
     * Kept separate from uid; both are filled as the data source sends them.
     */
    private long ctrbUid;
    private String nick;
    private String avatar;
    private int gender;
    /**
     * A long, so large gold totals do not overflow as an int would.
     */
    private long sumGold;
    private long erbanNo;

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public long getCtrbUid() {
        return ctrbUid;
    }

    public void setCtrbUid(long ctrbUid) {
        this.ctrbUid = ctrbUid;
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

    public long getSumGold() {
        return sumGold;
    }

    public void setSumGold(long sumGold) {
        this.sumGold = sumGold;
    }

    public long getErbanNo() {
        return erbanNo;
    }

    public void setErbanNo(long erbanNo) {
        this.erbanNo = erbanNo;
    }
}
