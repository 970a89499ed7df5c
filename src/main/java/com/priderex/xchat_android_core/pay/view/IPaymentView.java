/*
 * View contract for payment, whose callbacks report an Alipay result, a WeChat Pay success flag,
 * or a failure message from fetching charge or order information.
 */
package com.priderex.xchat_android_core.pay.view;

import com.priderex.xchat_android_core.pay.model.alipay.AliPayResult;
import com.priderex.xchat_android_library.base.MvpView;

/**
 * 支付接口
 *
 */

public interface IPaymentView extends MvpView {

    // 请求阿里支付宝支付成功
    void requestAliPaySuccess(AliPayResult payResult);

    // 请求微信支付成功
    void requestWeChatPaySuccess(boolean isSuccess);

    void getChargeOrOrderInfoFail(String message);
}
