package com.priderex.xchat_android_core.gift.bean;

import com.priderex.xchat_android_core.room.bean.CharmValueResult;

import java.io.Serializable;

public class GiftSingleReceiveInfo implements Serializable {
    private GiftReceiveInfo giftSendInfo;
    private CharmValueResult giftValueInfo;

    public GiftReceiveInfo getGiftSendInfo() {
        return giftSendInfo;
    }

    public CharmValueResult getGiftValueInfo() {
        return giftValueInfo;
    }

    public void setGiftSendInfo(GiftReceiveInfo giftSendInfo) {
        this.giftSendInfo = giftSendInfo;
    }

    public void setGiftValueInfo(CharmValueResult giftValueInfo) {
        this.giftValueInfo = giftValueInfo;
    }
}
