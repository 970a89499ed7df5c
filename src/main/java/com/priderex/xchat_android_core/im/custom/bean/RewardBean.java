/*
 * Plain serializable holder for a reward record: an id, the remaining service duration, the total
 * amount and the acting user, each exposed through a getter and setter with no validation.
 */
package com.priderex.xchat_android_core.im.custom.bean;

import java.io.Serializable;

/**
 * 礼物信息
 */
public class RewardBean implements Serializable {
    private String rewardId; //礼物ID	String
    private int servDura; //剩余服务时长	int
    /**
     * Kept as a String, so any numeric formatting or arithmetic is left to callers.
     */
    private String rewardMoney; //礼物总金额	String
    private long uid; //操作用户	long

    public String getRewardId() {
        return rewardId;
    }

    public String getRewardMoney() {
        return rewardMoney;
    }

    public int getServDura() {
        return servDura;
    }

    public long getUid() {
        return uid;
    }

    public void setRewardId(String rewardId) {
        this.rewardId = rewardId;
    }

    public void setRewardMoney(String rewardMoney) {
        this.rewardMoney = rewardMoney;
    }

    public void setServDura(int servDura) {
        this.servDura = servDura;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }
}
