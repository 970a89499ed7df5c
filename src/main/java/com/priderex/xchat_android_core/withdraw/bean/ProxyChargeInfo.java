/*
 * Holds a user's charge totals, transfer total, gold balance and a status as plain int values,
 * read and written only through matching getters and setters.
 */
package com.priderex.xchat_android_core.withdraw.bean;

public class ProxyChargeInfo {
    private int balanceGold;
    /**
     * Status is kept as a raw int, and nothing here maps its values to meanings.
     */
    private int status;
    private int totalChargeAmount;
    private int totalChargeGold;
    private int totalTransferGold;
    /**
     * The uid is an int here, while the other beans in this package keep it as a long, so moving
     * an id between them needs a narrowing cast.
     */
    private int uid;

    public int getBalanceGold() {
        return balanceGold;
    }

    public int getStatus() {
        return status;
    }

    public int getTotalChargeAmount() {
        return totalChargeAmount;
    }

    public int getTotalChargeGold() {
        return totalChargeGold;
    }

    public int getTotalTransferGold() {
        return totalTransferGold;
    }

    public int getUid() {
        return uid;
    }

    public void setBalanceGold(int balanceGold) {
        this.balanceGold = balanceGold;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setTotalChargeAmount(int totalChargeAmount) {
        this.totalChargeAmount = totalChargeAmount;
    }

    public void setTotalChargeGold(int totalChargeGold) {
        this.totalChargeGold = totalChargeGold;
    }

    public void setTotalTransferGold(int totalTransferGold) {
        this.totalTransferGold = totalTransferGold;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

}
