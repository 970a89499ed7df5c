/*
 * Holds one gift list response as a Serializable bean: a list of GiftInfo entries and an int
 * version number, read and written only through plain accessors with no checks.
 */
package com.priderex.xchat_android_core.gift.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 礼物列表 (api/web/gift/list, api/web/gift/list/prize): gift 是礼物, giftVersion 是列表版本。
 */
public class GiftListInfo implements Serializable {
    /**
     * Stays null until set, and getGift returns it as is.
     */
    private List<GiftInfo> gift;
    private int giftVersion;

    public List<GiftInfo> getGift() {
        return gift;
    }

    public void setGift(List<GiftInfo> gift) {
        this.gift = gift;
    }

    public int getGiftVersion() {
        return giftVersion;
    }

    public void setGiftVersion(int giftVersion) {
        this.giftVersion = giftVersion;
    }
}
