// Stand-in for the Sandpay cashier SDK com.pay.paytypelibrary.base.PayUtil (not served; its cashier runs on
// Sandpay's servers). A payment here stays unpaid: the cashier answers through onError, on the main looper,
// as when the user leaves the cashier without paying (or with a malformed order).
package com.pay.paytypelibrary.base;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

public class PayUtil {

    public static void CashierPaySingle(Activity activity, String orderJson, final OnPayResultListener listener) {
        String message;
        try {
            new JSONObject(orderJson == null ? "" : orderJson);
            message = "支付已取消";
        } catch (JSONException e) {
            message = "订单信息错误";
        }
        if (listener == null) {
            return;
        }
        final String answer = message;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onError(answer);
            }
        });
    }
}
