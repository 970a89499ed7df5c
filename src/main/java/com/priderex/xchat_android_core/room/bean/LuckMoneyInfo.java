/*
 * Serializable snapshot of one user's diamond, gold and points amounts, tied to a uid and stamped
 * with an update time.
 */
package com.priderex.xchat_android_core.room.bean;

import java.io.Serializable;

public class LuckMoneyInfo implements Serializable {
    //钻石数量
    private float diamondNum;

    //金币数量
    private int goldNum;

    private int pointsNum;

    private long uid;

    /**
     * Nothing here sets updateTime automatically; it stays 0 until a caller or a deserializer
     * fills it.
     */
    private long updateTime;

    public float getDiamondNum() {
        return diamondNum;
    }

    public int getGoldNum() {
        return goldNum;
    }

    public int getPointsNum() {
        return pointsNum;
    }

    public long getUid() {
        return uid;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setDiamondNum(float diamondNum) {
        this.diamondNum = diamondNum;
    }

    public void setGoldNum(int goldNum) {
        this.goldNum = goldNum;
    }

    public void setPointsNum(int pointsNum) {
        this.pointsNum = pointsNum;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }
}
