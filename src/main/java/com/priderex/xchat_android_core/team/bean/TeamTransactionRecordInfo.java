/*
 * A plain serializable holder for one member's entry in a team's transaction list. It pairs the
 * member's uid, nick and avatar with the source, amount and time of the entry, and has no logic
 * beyond its getters and setters.
 */
package com.priderex.xchat_android_core.team.bean;

import java.io.Serializable;

/**
 * 群成员的一条家族币流水 (群周账单): amount 金额, source 来源, time 毫秒。
 */
public class TeamTransactionRecordInfo implements Serializable {
    private long uid;
    private String nick;
    private String avatar;
    private String source;
    /**
     * Held as a double, so a sum over many entries can pick up binary rounding; for example, 0.1 +
     * 0.2 gives 0.30000000000000004.
     */
    private double amount;
    private long time;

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

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public double getAmount() {
        return amount;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }
}
