/*
 * Pairs one MultiGiftReceiveInfo with one CharmValueResult in a Serializable holder; unlike the
 * lucky-gift holder its send part is a single object, not a list, and neither field is checked for
 * null.
 */
package com.priderex.xchat_android_core.gift.bean;

import com.priderex.xchat_android_core.room.bean.CharmValueResult;

import java.io.Serializable;

public class GiftMultiReceiveInfo implements Serializable {
    private MultiGiftReceiveInfo giftSendInfo;
    private CharmValueResult giftValueInfo;

    public MultiGiftReceiveInfo getGiftSendInfo() {
        return giftSendInfo;
    }

    public CharmValueResult getGiftValueInfo() {
        return giftValueInfo;
    }

    public void setGiftSendInfo(MultiGiftReceiveInfo giftSendInfo) {
        this.giftSendInfo = giftSendInfo;
    }

    public void setGiftValueInfo(CharmValueResult giftValueInfo) {
        this.giftValueInfo = giftValueInfo;
    }
}
