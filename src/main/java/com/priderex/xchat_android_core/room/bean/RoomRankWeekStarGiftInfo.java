/*
 * Names one gift by id, name and picture address, as plain get/set pairs. Being Serializable, it
 * can go through Java serialization as one object.
 */
package com.priderex.xchat_android_core.room.bean;

import java.io.Serializable;

/**
 * 本周的周星礼物。
 */
public class RoomRankWeekStarGiftInfo implements Serializable {
    private int giftId;
    private String giftName;
    /**
     * Stored as given. Nothing here checks that it is a usable address.
     */
    private String picUrl;

    public int getGiftId() {
        return giftId;
    }

    public void setGiftId(int giftId) {
        this.giftId = giftId;
    }

    public String getGiftName() {
        return giftName;
    }

    public void setGiftName(String giftName) {
        this.giftName = giftName;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }
}
