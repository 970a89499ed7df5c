/*
 * Mutable serializable bean for one month header, with getters and setters only and no
 * computation. Any totals it shows come from whatever set them.
 */
package com.priderex.xchat_android_core.family.bean;

import java.io.Serializable;

/**
 * 家族币账单的月份分组头: 月份、当月收入与支出、币名。
 */
public class BillDateDivInfo implements Serializable {
    private String date;
    /**
     * Income and expend are separate doubles. Nothing here derives one from the other or computes
     * a net figure, so a month with no activity reads 0.0 for both.
     */
    private double income;
    private double expend;
    /**
     * Kept per header so each month's label can name its own currency text. It is null if never
     * set.
     */
    private String moneyName;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public double getIncome() {
        return income;
    }

    public void setIncome(double income) {
        this.income = income;
    }

    public double getExpend() {
        return expend;
    }

    public void setExpend(double expend) {
        this.expend = expend;
    }

    public String getMoneyName() {
        return moneyName;
    }

    public void setMoneyName(String moneyName) {
        this.moneyName = moneyName;
    }
}
