/*
 * Contract for starting an Alipay charge for a product from an Activity, whose Single emits a map
 * of result entries.
 */
package com.priderex.xchat_android_core.pay.model.alipay;

import android.app.Activity;

import com.priderex.xchat_android_core.base.IModel;

import io.reactivex.Single;

import java.util.Map;

/**
 * <p> 网络请求 </p>
 */
public interface IAliPayModel extends IModel {

    Single<Map<String, String>> requestAliPay(Activity activity, String chargeProdId);

}
