/*
 * Runs a payment by first requesting an order from the server through the base model, then handing
 * that order to the PayUtil cashier. The cashier's listener callbacks are turned into a Single of
 * OrderInfo. A failed server result becomes NotRealNameYetException for the real-name code, or a
 * plain Throwable carrying the server message otherwise.
 */
package com.priderex.xchat_android_core.pay.model

import android.annotation.SuppressLint
import android.app.Activity

import com.priderex.xchat_android_core.pay.bean.NotRealNameYetException
import com.pay.paytypelibrary.base.OnPayResultListener
import com.pay.paytypelibrary.base.OrderInfo
import com.pay.paytypelibrary.base.PayUtil
import com.tencent.mars.xlog.Log

import io.reactivex.Single

object SandPayModel : BasePayModel() {
    private const val TAG = "SandPayModel"

    /**
     * The inner order subscription is disposed together with the returned Single.
     */
    @SuppressLint("CheckResult")
    fun requestPay(
        context: Activity,
        productId: String
    ): Single<OrderInfo> {
        Log.i(TAG, "requestPay productId: $productId")
        return Single.create { emitter ->
            emitter.setDisposable(requestPayOrder(context, productId).subscribe({ result ->
                if (result.isSuccess) {
                    Log.i(TAG, "requestPay order: ${result.data}")

                    // result.data.toString() produces the order as Gson JSON, and that JSON is the
                    // string the cashier receives.
                    PayUtil.CashierPaySingle(
                        context,
                        result.data.toString(),
                        object : OnPayResultListener {

                            override fun onError(s: String?) {
                                // tryOnError is used so an error arriving after the Single was
                                // disposed or already finished is dropped instead of raising an
                                // undeliverable error.
                                emitter.tryOnError(IllegalArgumentException(s))
                            }

                            override fun onSuccess(productCode: OrderInfo) {
                                emitter.onSuccess(productCode)
                            }

                        });
                } else if (result.code == NOT_REAL_NAME_BEFORE_CHARGING) {
                    emitter.onError(NotRealNameYetException(result.message, result.code))
                } else {
                    emitter.onError(Throwable(result.message))
                }
            }, { e ->
                emitter.onError(e)
            }))
        }
    }

    /**
     * Sent as the payChannel query parameter in the order request.
     */
    override fun getPayType() = "sandpay_sdk_mp"

}
