/*
 * Mutable serializable bean holding one income or withdrawal record. It has only paired getters
 * and setters and no checks. Unset numeric fields read as 0 and unset strings as null, so a
 * gift-less record shows giftNum 0 and a null giftName.
 */
package com.priderex.xchat_android_core.bills.bean;

import java.io.Serializable;

/**
 * 收入/提现账单的一条 (api/web/billrecord/get): 收到的礼物 (giftName x giftNum, 送礼人 targetNick, 折合 diamondNum 水晶),
 * 或一次提现 (diamondNum 水晶, money 元); recordTime 毫秒。
 */
public class IncomeInfo implements Serializable {
    /**
     * Both uids are longs so large account numbers fit. targetUid stays 0 when the record has no
     * counterpart.
     */
    private long uid;
    private long targetUid;
    private String targetNick;
    private String giftName;
    private String giftPic;
    private int giftNum;
    /**
     * goldNum, diamondNum and money are independent doubles. The class never converts between
     * them, so any relation among them comes only from the data that filled it.
     */
    private double goldNum;
    private double diamondNum;
    /**
     * Double, so a value like 12.5 is kept. Summing many records can pick up floating-point error,
     * so round to cents when displaying.
     */
    private double money;
    private String showStr;
    /**
     * Epoch milliseconds as a long. Converting to seconds means dividing by 1000, for example
     * 1,000,000,000,000 ms is 1,000,000,000 s.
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

    public double getDiamondNum() {
        return diamondNum;
    }

    public void setDiamondNum(double diamondNum) {
        this.diamondNum = diamondNum;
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
