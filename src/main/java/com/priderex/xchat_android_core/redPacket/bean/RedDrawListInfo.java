/*
 * Serializable row of the red-packet withdrawal list: the user's uid, nick and avatar, the amount
 * withdrawn and when, with plain getters and setters.
 */
package com.priderex.xchat_android_core.redPacket.bean;

import java.io.Serializable;

/**
 * 红包提现记录 (redpacket/drawlist): 谁提现了多少。
 */
public class RedDrawListInfo implements Serializable {
    private long uid;
    private String nick;
    private String avatar;
    /**
     * A double amount, so values can have fractions and binary rounding; format it to fixed
     * decimals before showing or comparing.
     */
    private double packetNum;
    /**
     * Creation time as a raw long; no unit or formatting is applied here.
     */
    private long createTime;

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

    public double getPacketNum() {
        return packetNum;
    }

    public void setPacketNum(double packetNum) {
        this.packetNum = packetNum;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }
}
