/*
 * Mutable serializable bean for one red-packet record, holding only getters and setters. Unset
 * fields read as 0 or null.
 */
package com.priderex.xchat_android_core.bills.bean;

import java.io.Serializable;

/**
 * 红包账单的一条 (packetrecord/get, packetrecord/deposit): packetNum 红包金额, showStr 说明, recordTime 毫秒。
 */
public class RedBagInfo implements Serializable {
    private long uid;
    /**
     * packetNum and money are separate doubles and are never converted into each other here.
     * Fractions such as 0.5 are kept but may need rounding for display.
     */
    private double packetNum;
    private double money;
    private String showStr;
    /**
     * Milliseconds since the epoch, held as a long because the value exceeds the int range.
     */
    private long recordTime;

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

    public double getMoney() {
        return money;
    }

    public void setMoney(double money) {
        this.money = money;
    }

    public String getShowStr() {
        return showStr;
    }

    public void setShowStr(String showStr) {
        this.showStr = showStr;
    }

    public long getRecordTime() {
        return recordTime;
    }

    public void setRecordTime(long recordTime) {
        this.recordTime = recordTime;
    }
}
