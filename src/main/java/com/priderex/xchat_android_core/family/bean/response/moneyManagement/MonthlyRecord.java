/*
 * Mutable serializable bean for one month of a ledger. Monthly totals and the list of entries are
 * stored side by side, and the nested RecordItem holds each entry. Nothing here sums the entries,
 * so income and cost are only as consistent with the list as the data that set them.
 */
package com.priderex.xchat_android_core.family.bean.response.moneyManagement;

import java.io.Serializable;
import java.util.List;

/**
 * 一个月的家族币流水: month 是当月第一天 (毫秒), income/cost 当月收入与支出。
 */
public class MonthlyRecord implements Serializable {
    /**
     * Epoch milliseconds in a long. Dividing by 1000 gives seconds, for example 1,000,000,000,000
     * ms is 1,000,000,000 s.
     */
    private long month;
    private String moneyName;
    /**
     * Both totals are doubles and are not recomputed from list. A month with no entries may still
     * read non-zero if the source says so.
     */
    private double income;
    private double cost;
    /**
     * Null until set. The setter stores the caller's list without copying.
     */
    private List<RecordItem> list;

    public long getMonth() {
        return month;
    }

    public void setMonth(long month) {
        this.month = month;
    }

    public String getMoneyName() {
        return moneyName;
    }

    public void setMoneyName(String moneyName) {
        this.moneyName = moneyName;
    }

    public double getIncome() {
        return income;
    }

    public void setIncome(double income) {
        this.income = income;
    }

    public double getCost() {
        return cost;
    }

    public void setCost(double cost) {
        this.cost = cost;
    }

    public List<RecordItem> getList() {
        return list;
    }

    public void setList(List<RecordItem> list) {
        this.list = list;
    }

    /**
     * 一条流水: amount 正为收入, 负为支出; source 来源; time 毫秒。
     */
    public static class RecordItem implements Serializable {
        /**
         * Long uid that defaults to 0 when absent.
         */
        private long uid;
        private String avatar;
        private String title;
        /**
         * Signed double, so callers pick a sign or color from it. For example -30.0 is below 0 and
         * 30.0 is not.
         */
        private double amount;
        /**
         * Epoch milliseconds, held as a long for range.
         */
        private long time;
        /**
         * Free text shown as given and null if missing.
         */
        private String source;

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

        public String getSource() {
            return source;
        }

        public void setSource(String source) {
            this.source = source;
        }
    }
}
