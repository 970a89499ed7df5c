/*
 * Serializable bean carrying a uid and a lottery count, read and written only through its getters
 * and setters, with no checks on either value.
 */
package com.priderex.xchat_android_core.activity.bean;

import java.io.Serializable;

/**
 * 活动抽奖机会 (first 13 消息的内容): 获得机会的用户和可抽奖次数。
 */
public class LotteryInfo implements Serializable {
    private long uid;
    private int lotteryNum;

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public int getLotteryNum() {
        return lotteryNum;
    }

    public void setLotteryNum(int lotteryNum) {
        this.lotteryNum = lotteryNum;
    }
}
