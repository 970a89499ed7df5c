/*
 * Serializable bean holding a balance and its currency label, with getters and setters only.
 */
package com.priderex.xchat_android_core.family.bean.response.moneyManagement;

import java.io.Serializable;

/**
 * 家族币概况 (family/money/summary): totalAmount 是家族币总额。
 */
public class FamilyMoneyManagementInfo implements Serializable {
    /**
     * Double, so fractions are kept. Round for display and expect 0.0 when absent.
     */
    private double totalAmount;
    /**
     * Label text, null if not supplied.
     */
    private String moneyName;

    public double getTotalAmount() {
        return totalAmount;
    }

    public void setTotalAmount(double totalAmount) {
        this.totalAmount = totalAmount;
    }

    public String getMoneyName() {
        return moneyName;
    }

    public void setMoneyName(String moneyName) {
        this.moneyName = moneyName;
    }
}
