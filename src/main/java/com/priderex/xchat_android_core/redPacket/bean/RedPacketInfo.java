package com.priderex.xchat_android_core.redPacket.bean;

import java.io.Serializable;

/**
 * 描述 : 红包信息 (statpacket/get; 红包到账消息)
 */
public class RedPacketInfo implements Serializable {
    //用户ID
    private long uid;
    //红包余额
    private double packetNum;
    //信封名
    private String packetName;
    //是否需要弹出开开弹层
    private boolean needAlert;
    //红包类别
    private int type;
    //邀请注册人数
    private int registerCout;
    //分享次数
    private int shareCount;
    //邀请充值人数
    private int chargeCount;
    //累计获得
    private double totalPacketNum;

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

    public int getRegisterCout() {
        return registerCout;
    }

    public void setRegisterCout(int registerCout) {
        this.registerCout = registerCout;
    }

    public int getShareCount() {
        return shareCount;
    }

    public void setShareCount(int shareCount) {
        this.shareCount = shareCount;
    }

    public int getChargeCount() {
        return chargeCount;
    }

    public void setChargeCount(int chargeCount) {
        this.chargeCount = chargeCount;
    }

    public double getTotalPacketNum() {
        return totalPacketNum;
    }

    public void setTotalPacketNum(double totalPacketNum) {
        this.totalPacketNum = totalPacketNum;
    }

    @Override
    public String toString() {
        return "RedPacketInfo{" +
                "uid=" + uid +
                ", packetNum=" + packetNum +
                ", packetName='" + packetName + '\'' +
                ", type=" + type +
                '}';
    }
}
