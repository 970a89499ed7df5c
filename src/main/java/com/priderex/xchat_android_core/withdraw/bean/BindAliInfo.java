/*
 * Holds a user id, an Alipay account and account name, and a hasRegPacket flag in a plain mutable
 * object, created empty and filled through its setters.
 */
package com.priderex.xchat_android_core.withdraw.bean;

import android.support.annotation.Keep;

@Keep
public class BindAliInfo {
    private long uid;
    private String alipayAccount;
    private String alipayAccountName;
    private boolean hasRegPacket;

    public BindAliInfo() {
    }

    /**
     * 支付宝账号
     */
    public String getAlipayAccount() {
        return alipayAccount;
    }

    /**
     * 支付宝账号名称
     */
    public String getAlipayAccountName() {
        return alipayAccountName;
    }

    /**
     * 用户uid
     */
    public long getUid() {
        return uid;
    }


    public boolean isHasRegPacket() {
        return hasRegPacket;
    }


    public void setAlipayAccount(String alipayAccount) {
        this.alipayAccount = alipayAccount;
    }

    public void setAlipayAccountName(String alipayAccountName) {
        this.alipayAccountName = alipayAccountName;
    }

    public void setHasRegPacket(boolean hasRegPacket) {
        this.hasRegPacket = hasRegPacket;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }


}
