/*
 * Contract for starting a WeChat charge for a product through the given IWXAPI, with mini choosing
 * the mini-program route instead of in-app payment.
 */
package com.priderex.xchat_android_core.pay.model.wechatpay;

import android.app.Activity;

import com.priderex.xchat_android_core.base.IModel;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import io.reactivex.Single;

/**
 * <p> 网络请求 </p>
 *
 */

public interface IWeChatPayModel extends IModel {

    Single<Boolean> requestWeChatPay(Activity activity, boolean mini, String chargeProdId, IWXAPI wxApi);

}
