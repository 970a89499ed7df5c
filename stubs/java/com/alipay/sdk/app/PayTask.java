// Stand-in for Alipay's com.alipay.sdk.app.PayTask (served as com.alipay.sdk:alipaysdk-android:15.8.12, but with
// no Alipay app installed that PayTask falls back to Alipay's servers, which cannot be reached from here). A
// payment here stays unpaid: payV2 answers at once as when the user leaves the cashier without paying
// (resultStatus 6001).
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {
    public static final String RESULT_CANCELLED = "6001";

    private final Activity activity;

    public PayTask(Activity activity) {
        this.activity = activity;
    }

    /** Runs the payment for the signed order string; blocks the calling thread until Alipay answers. */
    public Map<String, String> payV2(String orderInfo, boolean isShowPayLoading) {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", RESULT_CANCELLED);
        result.put("result", "");
        result.put("memo", "用户中途取消");
        return result;
    }
}
