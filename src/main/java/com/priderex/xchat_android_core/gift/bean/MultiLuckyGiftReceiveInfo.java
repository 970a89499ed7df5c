/*
 * Holds one gift send between two users as a Serializable bean: a uid with nick and avatar, a gift
 * id, count and GiftInfo, and a target uid, avatar and nick. A list of these sits in
 * GiftMultiLuckyReceiveInfo, and every field is reached only through plain getters and setters.
 */
package com.priderex.xchat_android_core.gift.bean;

import java.io.Serializable;

public class MultiLuckyGiftReceiveInfo implements Serializable {

    private long uid;//uid : 14
    private int giftId;//giftId : 132
    private int giftNum;//giftNum : 1
    private String nick;
    private String avatar;
    private GiftInfo gift;

    /**
     * Held as an int while uid is a long, so it only carries values within int range; its getter
     * and setter both use int.
     */
    private int targetUid; //targetUid : 13
    private String targetAvatar;
    private String targetNick;

    public String getAvatar() {
        return avatar;
    }

    public GiftInfo getGift() {
        return gift;
    }

    public int getGiftId() {
        return giftId;
    }

    /**
     * getGiftInfo/setGiftInfo and getGift/setGift read and write the same gift field, so a value
     * set through either name is seen through both.
     */
    public GiftInfo getGiftInfo() {
        return gift;
    }

    public int getGiftNum() {
        return giftNum;
    }

    public String getNick() {
        return nick;
    }

    public String getTargetAvatar() {
        return targetAvatar;
    }

    public String getTargetNick() {
        return targetNick;
    }

    public int getTargetUid() {
        return targetUid;
    }

    public long getUid() {
        return uid;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setGift(GiftInfo gift) {
        this.gift = gift;
    }

    public void setGiftId(int giftId) {
        this.giftId = giftId;
    }

    public void setGiftInfo(GiftInfo gift) {
        this.gift = gift;
    }

    public void setGiftNum(int giftNum) {
        this.giftNum = giftNum;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public void setTargetAvatar(String targetAvatar) {
        this.targetAvatar = targetAvatar;
    }

    public void setTargetNick(String targetNick) {
        this.targetNick = targetNick;
    }

    public void setTargetUid(int targetUid) {
        this.targetUid = targetUid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    /**
     * Prints every field; gift goes through GiftInfo's own toString, and nick, avatar and the
     * target strings are quoted, with null shown as 'null'.
     */
    @Override
    public String toString() {
        return "MultiLuckyGiftReceiveInfo{" +
                "uid=" + uid +
                ", giftId=" + giftId +
                ", giftNum=" + giftNum +
                ", nick='" + nick + '\'' +
                ", avatar='" + avatar + '\'' +
                ", gift=" + gift +
                ", targetUid=" + targetUid +
                ", targetAvatar='" + targetAvatar + '\'' +
                ", targetNick='" + targetNick + '\'' +
                '}';
    }
}
