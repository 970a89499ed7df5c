/*
 * Serializable holder for the seven WeChat App Pay request fields returned by the server, each
 * with a plain getter and setter. It does no checks or transformation, so every field has to reach
 * the WeChat SDK exactly as received.
 */
package com.priderex.xchat_android_core.pay.model.wechatpay;

import java.io.Serializable;

/**
 * 微信 App 支付的下单参数 (api/web/charge/pay/apply), 原样填进 PayReq。
 */
public class WeChatAppParam implements Serializable {
    private String appId;
    private String partnerId;
    private String prepayId;
    /**
     * Named packageValue because package is a reserved word in Java; this also matches the PayReq
     * field of the same name.
     */
    private String packageValue;
    private String nonceStr;
    /**
     * A string as supplied by the server; it is part of the signed set, so it must not be
     * reformatted.
     */
    private String timestamp;
    /**
     * Signature over the other parameters; changing any field after receipt makes it invalid.
     */
    private String sign;

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getPartnerId() {
        return partnerId;
    }

    public void setPartnerId(String partnerId) {
        this.partnerId = partnerId;
    }

    public String getPrepayId() {
        return prepayId;
    }

    public void setPrepayId(String prepayId) {
        this.prepayId = prepayId;
    }

    public String getPackageValue() {
        return packageValue;
    }

    public void setPackageValue(String packageValue) {
        this.packageValue = packageValue;
    }

    public String getNonceStr() {
        return nonceStr;
    }

    public void setNonceStr(String nonceStr) {
        this.nonceStr = nonceStr;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }
}
