/*
 * Pairs a list of MultiLuckyGiftReceiveInfo entries with one CharmValueResult in a Serializable
 * holder whose two fields are read and written only through plain getters and setters.
 */
package com.priderex.xchat_android_core.gift.bean;

import com.priderex.xchat_android_core.room.bean.CharmValueResult;

import java.io.Serializable;
import java.util.List;

public class GiftMultiLuckyReceiveInfo implements Serializable {
    /**
     * The list is stored and returned as the same instance, so changes made through the getter
     * show up in this object.
     */
    private List<MultiLuckyGiftReceiveInfo> giftSendInfo;
    private CharmValueResult giftValueInfo;

    public List<MultiLuckyGiftReceiveInfo> getGiftSendInfo() {
        return giftSendInfo;
    }

    public CharmValueResult getGiftValueInfo() {
        return giftValueInfo;
    }

    public void setGiftSendInfo(List<MultiLuckyGiftReceiveInfo> giftSendInfo) {
        this.giftSendInfo = giftSendInfo;
    }

    public void setGiftValueInfo(CharmValueResult giftValueInfo) {
        this.giftValueInfo = giftValueInfo;
    }
}
