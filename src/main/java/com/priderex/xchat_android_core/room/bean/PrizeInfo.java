/*
 * Describes one prize: its name, image URL, level, quantity, type description, key and platform
 * values, a creation time and a crit flag. An instance is either built empty and filled through
 * setters, or built with only an image URL and a level. OpenBoxResult carries a list of these.
 */
package com.priderex.xchat_android_core.room.bean;

public class PrizeInfo {

    /**
     * The createTime is a String here, whereas AuctionListUserInfo stores its createTime as a
     * long.
     */
    private String  createTime;
    private int     keyNum;
    private int     platformValue;
    private String  prizeImgUrl;
    private int     prizeLevel;
    private String  prizeName;
    private int     prizeNum;
    private String  prizeTypeDesc;
    private boolean triggerCrit;

    /**
     * Leaves every field at its default: the strings are null, the ints are 0, and triggerCrit is
     * false.
     */
    public PrizeInfo() {
    }

    public String getCreateTime() {
        return createTime;
    }

    public int getKeyNum() {
        return keyNum;
    }

    public int getPlatformValue() {
        return platformValue;
    }

    public String getPrizeImgUrl() {
        return prizeImgUrl;
    }

    public int getPrizeLevel() {
        return prizeLevel;
    }

    public String getPrizeName() {
        return prizeName;
    }

    public int getPrizeNum() {
        return prizeNum;
    }

    public String getPrizeTypeDesc() {
        return prizeTypeDesc;
    }

    public boolean isTriggerCrit() {
        return triggerCrit;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setKeyNum(int keyNum) {
        this.keyNum = keyNum;
    }

    public void setPlatformValue(int platformValue) {
        this.platformValue = platformValue;
    }

    public void setPrizeImgUrl(String prizeImgUrl) {
        this.prizeImgUrl = prizeImgUrl;
    }

    public void setPrizeLevel(int prizeLevel) {
        this.prizeLevel = prizeLevel;
    }

    public void setPrizeName(String prizeName) {
        this.prizeName = prizeName;
    }

    public void setPrizeNum(int prizeNum) {
        this.prizeNum = prizeNum;
    }

    public void setPrizeTypeDesc(String prizeTypeDesc) {
        this.prizeTypeDesc = prizeTypeDesc;
    }

    public void setTriggerCrit(boolean triggerCrit) {
        this.triggerCrit = triggerCrit;
    }

    /**
     * Sets only prizeImgUrl and prizeLevel and leaves the rest at their defaults; for example, new
     * PrizeInfo(url, 2) has prizeNum 0, a null prizeName and triggerCrit false.
     */
    public PrizeInfo(String prizeImgUrl, int prizeLevel) {
        this.prizeImgUrl = prizeImgUrl;
        this.prizeLevel = prizeLevel;
    }
}
