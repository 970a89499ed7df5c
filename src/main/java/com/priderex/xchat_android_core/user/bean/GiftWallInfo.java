/*
 * Serializable data holder for one gift wall entry, the element type of the list that
 * IUserModel.requestUserGiftWall emits. It only stores the fields below through plain getters and
 * setters, with no checks.
 */
package com.priderex.xchat_android_core.user.bean;

import java.io.Serializable;

/**
 * 礼物墙
 */

public class GiftWallInfo implements Serializable{
    private int giftId;

    private String giftName;

    /**
     * A long, like the uids taken by IUserModel methods.
     */
    private long uid;

    /**
     * reciveCount keeps this spelling in its getter and setter, so renaming the field changes the
     * accessor names too.
     */
    private int reciveCount;
    private String picUrl;
    private int goldPrice;

    public int getGiftId() {
        return giftId;
    }

    public String getGiftName() {
        return giftName;
    }

    public long getUid() {
        return uid;
    }

    public int getReciveCount() {
        return reciveCount;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public int getGoldPrice() {
        return goldPrice;
    }

    public void setGiftId(int giftId) {
        this.giftId = giftId;
    }

    public void setGiftName(String giftName) {
        this.giftName = giftName;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public void setReciveCount(int reciveCount) {
        this.reciveCount = reciveCount;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public void setGoldPrice(int goldPrice) {
        this.goldPrice = goldPrice;
    }

}
