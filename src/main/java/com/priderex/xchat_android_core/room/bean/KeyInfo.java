/*
 * Plain holder for three int counters of a user's gold and keys; none of them is computed from the
 * others here, and a price times a count is not calculated here.
 */
package com.priderex.xchat_android_core.room.bean;

public class KeyInfo {
    //金币数量
    private int goldNum;
    //当前钥匙数量
    private int keyNum;
    //钥匙单价
    private int keyPrice;

    public int getGoldNum() {
        return goldNum;
    }

    public int getKeyNum() {
        return keyNum;
    }

    public int getKeyPrice() {
        return keyPrice;
    }

    public void setGoldNum(int goldNum) {
        this.goldNum = goldNum;
    }

    public void setKeyNum(int keyNum) {
        this.keyNum = keyNum;
    }

    public void setKeyPrice(int keyPrice) {
        this.keyPrice = keyPrice;
    }
}
