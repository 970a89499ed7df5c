/*
 * Red-packet data that extends RedPacketInfoV2 with invitation statistics, so it can be used
 * anywhere the V2 type is expected. The base fields are read through the inherited getters, and
 * the four extra counters have plain getters and setters of their own.
 */
package com.priderex.xchat_android_core.redPacket.bean;

/**
 * 描述 : 红包信息 (statpacket/get 的邀请红包余额; 红包到账消息 11 的内容)。
 * 基本信息 (uid, packetNum, packetName, needAlert, type) 同 RedPacketInfoV2, 收到的红包以它的类型发给订阅者;
 * 另有邀请统计: registerCout 邀请注册人数, shareCount 分享次数, chargeCount 邀请充值人数, totalPacketNum 累计获得。
 */
public class RedPacketInfo extends RedPacketInfoV2 {
    /**
     * The field name is used as spelled, and its getter and setter share that spelling, so any
     * name-based mapping has to match it exactly.
     */
    private int registerCout;
    private int shareCount;
    private int chargeCount;
    /**
     * A double like the base packetNum, so it may have fractions.
     */
    private double totalPacketNum;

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
        // Reads the base fields through their getters and prints only one of the four counters;
        // shareCount, chargeCount and totalPacketNum are left out.
        return "RedPacketInfo{" +
                "uid=" + getUid() +
                ", packetNum=" + getPacketNum() +
                ", packetName='" + getPacketName() + '\'' +
                ", type=" + getType() +
                ", registerCout=" + registerCout +
                '}';
    }
}
