/*
 * Mutable serializable bean for one ledger row, with getters and setters only. Unset fields read 0
 * or null.
 */
package com.priderex.xchat_android_core.family.bean;

import java.io.Serializable;

/**
 * 家族币账单的一条记录: data 为金额 (正为收入, 负为支出)。
 */
public class TransactionRecordInfo implements Serializable {
    private long uid;
    private String avatar;
    private String title;
    /**
     * Signed double. The class does no sign handling, so a display must add a plus sign itself:
     * 25.0 prints as 25.0 while -25.0 keeps its minus.
     */
    private double data;
    /**
     * Text date, shown as given and not parsed.
     */
    private String date;
    private String desc;
    /**
     * Currency label carried per row. It may be null if the source omits it.
     */
    private String moneyName;

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public double getData() {
        return data;
    }

    public void setData(double data) {
        this.data = data;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getMoneyName() {
        return moneyName;
    }

    public void setMoneyName(String moneyName) {
        this.moneyName = moneyName;
    }
}
