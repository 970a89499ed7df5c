/*
 * Serializable pair linking a user id to a gift value; CharmValueResult searches a list of these
 * by uid to read or overwrite the value.
 */
package com.priderex.xchat_android_core.room.bean;

import java.io.Serializable;

public class CharmValueInfo implements Serializable {
    private int giftValue;
    private long uid;

    public int getGiftValue() {
        return giftValue;
    }

    public long getUid() {
        return uid;
    }

    public void setGiftValue(int giftValue) {
        this.giftValue = giftValue;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }
}
