/*
 * fastjson target for the result part of an Alipay app-pay response. The outer object holds the
 * trade result plus its signature, and the nested class holds the trade fields. Fields whose JSON
 * keys are snake_case get @JSONField to map them onto camelCase names; every other field is
 * matched by its own name. Every value, amounts included, is kept as a String, and both classes
 * expose plain getters and setters for the mapper to use.
 */
package com.priderex.xchat_android_core.pay.model.alipay;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * 支付宝 payV2 返回里 result 的内容: 交易结果 (alipay_trade_app_pay_response) 及其签名。
 */
public class AliPayResponseResult {

    /**
     * Without this mapping fastjson would look for a key named tradeAppPayResponse, and the nested
     * result would stay null.
     */
    @JSONField(name = "alipay_trade_app_pay_response")
    private TradeAppPayResponse tradeAppPayResponse;
    /**
     * No annotation, so it binds to the key sign as-is; it signs the trade response object above.
     */
    private String sign;
    /**
     * Binds to the key sign_type, which names the algorithm used for sign.
     */
    @JSONField(name = "sign_type")
    private String signType;

    public TradeAppPayResponse getTradeAppPayResponse() {
        return tradeAppPayResponse;
    }

    public void setTradeAppPayResponse(TradeAppPayResponse tradeAppPayResponse) {
        this.tradeAppPayResponse = tradeAppPayResponse;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public String getSignType() {
        return signType;
    }

    public void setSignType(String signType) {
        this.signType = signType;
    }

    /**
     * 交易结果: code 10000 为成功; out_trade_no 是我们的订单号, trade_no 是支付宝交易号。
     */
    public static class TradeAppPayResponse {
        /**
         * A String, not a number, so a success check must compare text, for example
         * "10000".equals(getCode()).
         */
        private String code;
        private String msg;
        @JSONField(name = "app_id")
        private String appId;
        /**
         * Our own order number echoed back, which lets a result be matched to the order that was
         * placed.
         */
        @JSONField(name = "out_trade_no")
        private String outTradeNo;
        @JSONField(name = "trade_no")
        private String tradeNo;
        /**
         * Kept as the string the gateway sent, for example "6.00"; convert it, for instance with
         * BigDecimal, before any arithmetic or comparison.
         */
        @JSONField(name = "total_amount")
        private String totalAmount;
        @JSONField(name = "seller_id")
        private String sellerId;
        private String charset;
        /**
         * A string as sent, with no parsing or time-zone handling here.
         */
        private String timestamp;

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public String getMsg() {
            return msg;
        }

        public void setMsg(String msg) {
            this.msg = msg;
        }

        public String getAppId() {
            return appId;
        }

        public void setAppId(String appId) {
            this.appId = appId;
        }

        public String getOutTradeNo() {
            return outTradeNo;
        }

        public void setOutTradeNo(String outTradeNo) {
            this.outTradeNo = outTradeNo;
        }

        public String getTradeNo() {
            return tradeNo;
        }

        public void setTradeNo(String tradeNo) {
            this.tradeNo = tradeNo;
        }

        public String getTotalAmount() {
            return totalAmount;
        }

        public void setTotalAmount(String totalAmount) {
            this.totalAmount = totalAmount;
        }

        public String getSellerId() {
            return sellerId;
        }

        public void setSellerId(String sellerId) {
            this.sellerId = sellerId;
        }

        public String getCharset() {
            return charset;
        }

        public void setCharset(String charset) {
            this.charset = charset;
        }

        public String getTimestamp() {
            return timestamp;
        }

        public void setTimestamp(String timestamp) {
            this.timestamp = timestamp;
        }
    }
}
