/*
 * Turns the map returned by the Alipay SDK into a typed result and supplies user-facing text for
 * its status codes. The constructor picks out the resultStatus, result and memo entries, parsing
 * result as JSON into AliPayResponseResult. resultStatusMap lets callers look up a message for a
 * status string such as "9000".
 */
package com.priderex.xchat_android_core.pay.model.alipay;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;

import java.util.HashMap;
import java.util.Map;

public class AliPayResult {

    public static final String ALI_PAY_SUCCESS = "9000";
    public static final String ALI_PAY_ONGOING = "8000";
    public static final String ALI_PAY_FAIL = "4000";
    public static final String ALI_PAY_REPEAT_REQUEST = "5000";
    public static final String ALI_PAY_CANCEL = "6001";
    public static final String ALI_PAY_NETWORK_ERROR = "6002";
    public static final String ALI_PAY_RESULT_UNKNOWN = "6004";

    /**
     * Public, static and mutable. A status code that is not listed gives null from get, so callers
     * need their own fallback text.
     */
    public static Map<String, String> resultStatusMap = new HashMap<>();

    static {
        resultStatusMap.put(ALI_PAY_SUCCESS, "充值成功");
        resultStatusMap.put(ALI_PAY_ONGOING, "正在处理中，充值结果未知（有可能已经成功），请联系客服");
        resultStatusMap.put(ALI_PAY_FAIL, "充值失败");
        resultStatusMap.put(ALI_PAY_REPEAT_REQUEST, "重复请求");
        resultStatusMap.put(ALI_PAY_CANCEL, "充值取消");
        resultStatusMap.put(ALI_PAY_NETWORK_ERROR, "网络连接出错");
        resultStatusMap.put(ALI_PAY_RESULT_UNKNOWN, "充值结果未知（有可能已经成功），请联系客服");
    }

    /**
     * * 返回码　含义
     * 9000　订单支付成功
     * 8000　正在处理中，支付结果未知（有可能已经支付成功），请查询商户订单列表中订单的支付状态
     * 4000　订单支付失败
     * 5000　重复请求
     * 6001　用户中途取消
     * 6002　网络连接出错
     * 6004　支付结果未知（有可能已经支付成功），请查询商户订单列表中订单的支付状态
     * 其它　其它支付错误
     */

    private String resultStatus;
    private AliPayResponseResult result;
    private String memo;

    /**
     * A null map leaves all three fields null. Unknown keys are ignored, and a key that is missing
     * leaves its field null.
     */
    public AliPayResult(Map<String, String> rawResult) {
        if (rawResult == null) {
            return;
        }

        for (String key : rawResult.keySet()) {
            if (TextUtils.equals(key, "resultStatus")) {
                resultStatus = rawResult.get(key);
            } else if (TextUtils.equals(key, "result")) {
                // The result entry is itself a JSON string, so it is parsed with fastjson rather
                // than stored as is.
                result = JSON.parseObject(rawResult.get(key), AliPayResponseResult.class);
            } else if (TextUtils.equals(key, "memo")) {
                memo = rawResult.get(key);
            }
        }
    }

    public String getMemo() {
        return memo;
    }

    public AliPayResponseResult getResult() {
        return result;
    }

    public String getResultStatus() {
        return resultStatus;
    }

    /**
     * Joins all three fields into one line for logging, for example
     * resultStatus={9000};memo={...};result={...}.
     */
    @Override
    public String toString() {
        return "resultStatus={" + resultStatus + "};memo={" + memo
                + "};result={" + result + "}";
    }
}
