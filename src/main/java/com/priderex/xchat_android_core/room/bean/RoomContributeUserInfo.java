/*
 * Holds one user's line in a room ranking as plain get/set pairs with no checks: identity fields,
 * a gold amount and a position. Being Serializable, it can go through Java serialization as one
 * object.
 */
package com.priderex.xchat_android_core.room.bean;

import java.io.Serializable;

/**
 * 房间贡献榜/魅力榜的一名: goldAmount 是贡献 (或收到) 的金币数, ranking 名次。
 */
public class RoomContributeUserInfo implements Serializable {
    private long uid;
    private long erbanNo;
    private String nick;
    private String avatar;
    private int gender;
    /**
     * A long, so totals past 2,147,483,647 still fit.
     */
    private long goldAmount;
    /**
     * Stored as received. Nothing here ties it to list order or to a starting value.
     */
    private int ranking;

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

    public long getGoldAmount() {
        return goldAmount;
    }

    public void setGoldAmount(long goldAmount) {
        this.goldAmount = goldAmount;
    }

    public int getRanking() {
        return ranking;
    }

    public void setRanking(int ranking) {
        this.ranking = ranking;
    }
}
