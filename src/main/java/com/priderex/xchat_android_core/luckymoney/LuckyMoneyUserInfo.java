/*
 * Serializable bean for one claim record: who claimed (uid, nick, avatar), the amount, when, and
 * whether it was the best claim, with plain accessors and no validation.
 */
package com.priderex.xchat_android_core.luckymoney;

import java.io.Serializable;

/**
 * 群红包的一条领取记录: 谁领了多少 (amount), luckiest 是手气最佳。
 */
public class LuckyMoneyUserInfo implements Serializable {
    private long uid;
    private String nick;
    private String avatar;
    /**
     * A double, so fractional amounts carry binary floating-point rounding.
     */
    private double amount;
    /**
     * Kept as a raw long; this class applies no unit or conversion.
     */
    private long createTime;
    /**
     * False unless set.
     */
    private boolean luckiest;

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public String getNick() {
        return nick;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public double getAmount() {
        return amount;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public boolean isLuckiest() {
        return luckiest;
    }

    public void setLuckiest(boolean luckiest) {
        this.luckiest = luckiest;
    }
}
