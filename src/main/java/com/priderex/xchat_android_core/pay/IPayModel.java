/*
 * Declares the wallet, recharge, SMS verification and gold transfer operations as one model
 * contract; most results arrive through Observable, while bindPhone and requestCDKeyCharge return
 * Single, which emits exactly one value or one error.
 */
package com.priderex.xchat_android_core.pay;

import android.content.Context;
import com.google.gson.JsonObject;
import com.priderex.xchat_android_core.base.IModel;
import com.priderex.xchat_android_core.bean.response.ServiceResult;
import com.priderex.xchat_android_core.pay.bean.ChargeBean;
import com.priderex.xchat_android_core.pay.bean.PayShowCfg;
import com.priderex.xchat_android_core.pay.bean.WalletInfo;
import io.reactivex.Observable;
import io.reactivex.Single;
import java.util.List;

/**
 * 钱包与充值的接口
 */
public interface IPayModel extends IModel {

    Observable<WalletInfo> getWalletInfo(long uid);

    /**
     * The overload adds a cacheStrategy string whose accepted values are set by the
     * implementation.
     */
    Observable<WalletInfo> getWalletInfo(long uid, String cacheStrategy);

    void changeGiftKnapMsg(int has);

    Observable<WalletInfo> exchangeGold(int desNum, String paymentPwd);

    void requestChargeOrOrderInfo();

    Observable<JsonObject> requestCharge(Context context, String chargeProId, String channel);

    Observable<ServiceResult<String>> getPayChannel();

    Observable<ServiceResult<String>> getCode(String mobile, boolean checkExists, long uid, String proChannel, String type);

    Observable<String> verifyCode(String mobile, String code);

    Observable<String> getSmsBindAli();

    Single<ServiceResult<String>> bindPhone(String uid, String phone, String code, String ticket);

    Observable<List<ChargeBean>> getChargeList(int channelType);

    Single<Integer> requestCDKeyCharge(String cdkey);

    Observable<ServiceResult<String>> sendGold(long uid, long targetUid, int goldNum, String paymentPwd);

    /**
     * Takes a float amount, unlike the int amounts passed to sendGold and exchangeGold.
     */
    void minusGold(float num);

    Observable<List<PayShowCfg>> getShowPay();

    void setCurrentWalletInfo(WalletInfo walletInfo);

    /**
     * Synchronous counterpart of setCurrentWalletInfo, returning a WalletInfo directly instead of
     * through a stream.
     */
    WalletInfo getCurrentWalletInfo();
}
