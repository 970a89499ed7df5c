/*
 * Mutable serializable bean with one getter and setter per private field and no logic or
 * validation. Any field never set keeps its Java default: 0 for numbers and null for strings.
 */
package com.priderex.xchat_android_core.bills.bean;

import java.io.Serializable;

/**
 * 充值/消费账单的一条 (api/web/billrecord/get): 送出的礼物 (giftName x giftNum 给 targetNick, goldNum 金币)
 * 或一次充值 (showStr 说明, goldNum 金币); recordTime 毫秒。
 */
public class ExpendInfo implements Serializable {
    /**
     * Both ids are long rather than int, so values above 2,147,483,647 still fit.
     */
    private long uid;
    private long targetUid;
    private String targetNick;
    private String giftName;
    private String giftPic;
    private int giftNum;
    /**
     * Amounts are doubles, so fractions survive. Sums can drift in binary floating point, for
     * example 0.1 + 0.2 gives 0.30000000000000004, so round before display.
     */
    private double goldNum;
    private double money;
    /**
     * Free text shown as is. The class never builds or parses it, so it may be null when not
     * supplied.
     */
    private String showStr;
    /**
     * Millisecond timestamps need a long. An int of milliseconds overflows after about 24.8 days
     * (2,147,483,647 ms), far short of any current epoch time.
     */
    private long recordTime;

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public long getTargetUid() {
        return targetUid;
    }

    public void setTargetUid(long targetUid) {
        this.targetUid = targetUid;
    }

    public String getTargetNick() {
        return targetNick;
    }

    public void setTargetNick(String targetNick) {
        this.targetNick = targetNick;
    }

    public String getGiftName() {
        return giftName;
    }

    public void setGiftName(String giftName) {
        this.giftName = giftName;
    }

    public String getGiftPic() {
        return giftPic;
    }

    public void setGiftPic(String giftPic) {
        this.giftPic = giftPic;
    }

    public int getGiftNum() {
        return giftNum;
    }

    public void setGiftNum(int giftNum) {
        this.giftNum = giftNum;
    }

    public double getGoldNum() {
        return goldNum;
    }

    public void setGoldNum(double goldNum) {
        this.goldNum = goldNum;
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
