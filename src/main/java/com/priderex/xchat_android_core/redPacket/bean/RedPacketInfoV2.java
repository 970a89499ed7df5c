/*
 * Holds a red-packet summary as a mutable Serializable bean: the owner's uid, the amount, the
 * envelope name, a pop-up flag and a type code.
 */
package com.priderex.xchat_android_core.redPacket.bean;

import java.io.Serializable;

/**
 * 描述 : 红包信息
 */
public class RedPacketInfoV2  implements Serializable {
    //用户ID
    private long uid;

    /**
     * The amount is a double, so it can hold fractional values, unlike the int packetNum in
     * WithdrawRedListInfo.
     */
    private double packetNum;

    //信封名
    private String packetName;

    /**
     * 是否需要弹出开开弹层
     */
    private boolean needAlert;

    /**
     * 红包类别
     */
    private int type;

    /**
     * Fields default to 0, null or false until set, so a bean that has not been filled reports no
     * pop-up and type 0.
     */
    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public double getPacketNum() {
        return packetNum;
    }

    public void setPacketNum(double packetNum) {
        this.packetNum = packetNum;
    }

    public String getPacketName() {
        return packetName;
    }

    public void setPacketName(String packetName) {
        this.packetName = packetName;
    }

    public boolean isNeedAlert() {
        return needAlert;
    }

    public void setNeedAlert(boolean needAlert) {
        this.needAlert = needAlert;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
