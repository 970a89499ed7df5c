// Stand-in for the Sandpay cashier SDK com.pay.paytypelibrary.base.OnPayResultListener: the cashier's answer.
package com.pay.paytypelibrary.base;

public interface OnPayResultListener {
    void onSuccess(OrderInfo orderInfo);

    void onError(String message);
}
