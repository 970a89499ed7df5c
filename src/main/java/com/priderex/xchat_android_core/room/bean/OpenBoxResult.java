/*
 * Holds the outcome of opening a box: a list of PrizeInfo entries, the remaining key count, gold
 * and points figures, and an int type.
 */
package com.priderex.xchat_android_core.room.bean;

import java.util.List;

public class OpenBoxResult {

    /**
     * The goldNum and pointsNum are Strings here, unlike the int goldNum in KeyInfo and
     * LuckMoneyInfo, so any arithmetic on them needs parsing first.
     */
    private String goldNum;
    private String pointsNum;
    private List<PrizeInfo> prizeItemList;
    private int remainKeyNum;
    private int type;

    public String getGoldNum() {
        return goldNum;
    }

    public String getPointsNum() {
        return pointsNum;
    }

    public List<PrizeInfo> getPrizeItemList() {
        return prizeItemList;
    }

    public int getRemainKeyNum() {
        return remainKeyNum;
    }

    /**
     * Despite the boolean-style name, isType returns the int type and pairs with setType(int).
     */
    public int isType() {
        return type;
    }

    public void setGoldNum(String goldNum) {
        this.goldNum = goldNum;
    }

    public void setPointsNum(String pointsNum) {
        this.pointsNum = pointsNum;
    }

    public void setPrizeItemList(List<PrizeInfo> prizeItemList) {
        this.prizeItemList = prizeItemList;
    }

    public void setRemainKeyNum(int remainKeyNum) {
        this.remainKeyNum = remainKeyNum;
    }

    public void setType(int type) {
        this.type = type;
    }
}
