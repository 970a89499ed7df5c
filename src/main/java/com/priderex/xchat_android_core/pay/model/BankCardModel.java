package com.priderex.xchat_android_core.pay.model;

import com.priderex.xchat_android_core.auth.AuthModel;
import com.priderex.xchat_android_core.base.BaseModel;
import com.priderex.xchat_android_core.bean.response.ServiceResult;
import com.priderex.xchat_android_core.pay.NullDataException;
import com.priderex.xchat_android_core.pay.bean.BankCardListResp;
import com.priderex.xchat_android_core.utils.net.RxHelper;
import com.priderex.xchat_android_library.network.client.HttpManager;

import io.reactivex.Single;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * <p> 银行卡管理的model
 * （绑定银行卡，解绑银行卡，获取银行卡列表，设置默认银行卡等业务） </p>
 */
public class BankCardModel extends BaseModel implements IBankCardModel {
    private Api api;

    private BankCardModel() {
        // The Retrofit Api proxy is built once and reused for every request.
        api = HttpManager.create(Api.class);
    }

    /**
     * The holder class defers creation until the first getInstance call. Class initialisation runs
     * once, so only one instance is ever built, even across threads.
     */
    private static class SingletonHolder {
        private static final BankCardModel INSTANCE = new BankCardModel();
    }

    public static BankCardModel getInstance() {
        return SingletonHolder.INSTANCE;
    }


    /**
     * 绑定银行卡
     *
     * @param bankCardNo  银行卡号
     * @param bankMobile  银行手机号
     * @param bankSmsCode 验证码
     * @return 绑定返回
     */
    @Override
    public Single<String> bindBankCard(String bankCardNo, String bankMobile, String bankSmsCode) {
        // The uid is read from AuthModel when this method is called, not when the Single is
        // subscribed. A Single built before an account switch still carries the old uid.
        // "fast_pay" is the payment channel sent by every card request except unbind.
        return api.bindBankCard(String.valueOf(AuthModel.get().getCurrentUid()), bankCardNo, bankMobile,
                "fast_pay", bankSmsCode)
                .compose(RxHelper.singleMainResult(true));
    }

    /**
     * 获取银行卡列表
     *
     * @return 银行卡列表的返回
     */
    @Override
    public Single<BankCardListResp> getBankCardList() {
        // The list call uses singleMainResult() without the true flag passed by the write calls.
        // singleMainResult would pass null data on as an empty string, so it fails here instead.
        return api.getBankCardList(String.valueOf(AuthModel.get().getCurrentUid()), "fast_pay")
                .flatMap(result -> result.isSuccess() && result.getData() == null
                        ? Single.<ServiceResult<BankCardListResp>>error(new NullDataException()) : Single.just(result))
                .compose(RxHelper.singleMainResult());
    }

    /**
     * 获取绑定银行的短信验证码
     *
     * @param bankCardNo 绑定银行卡
     * @param bankMobile 银行的手机号
     * @return 绑定银行卡验证码的返回
     */
    @Override
    public Single<String> getBindBankCardSmsCode(String bankCardNo, String bankMobile) {
        // bindBankCard expects the SMS code delivered after this request, so this call must come
        // first.
        return api.getBindBankCardSmsCode(String.valueOf(AuthModel.get().getCurrentUid()), bankCardNo, bankMobile,
                "fast_pay")
                .compose(RxHelper.singleMainResult(true));
    }

    /**
     * 设置默认银行卡
     *
     * @param recordId 银行卡记录Id
     * @return 获取默认银行卡的返回
     */
    @Override
    public Single<String> setDefaultBankCard(String recordId) {
        return api.setDefaultBankCard(String.valueOf(AuthModel.get().getCurrentUid()), recordId,
                "fast_pay")
                .compose(RxHelper.singleMainResult(true));
    }

    /**
     * 解绑银行卡
     *
     * @param recordId       银行卡记录Id
     * @param payPassword 支付密碼
     * @return 解绑银行卡的返回
     */
    @Override
    public Single<String> unbindBankCard(String recordId, String  payPassword) {
        // Unbind sends the payment password and no payChannel field.
        return api.unbindBankCard(String.valueOf(AuthModel.get().getCurrentUid()), recordId,payPassword)
                .compose(RxHelper.singleMainResult(true));
    }

    interface Api {

        /**
         * 绑定银行卡
         *
         * @param bankCardNo  银行卡号
         * @param bankMobile  银行手机号
         * @param smsCode 验证码
         */
        @POST("payment/bankCardSign/sign")
        @FormUrlEncoded
        Single<ServiceResult<String>> bindBankCard(@Field("uid") String uid,
                                                 @Field("bankCardNo") String bankCardNo,
                                                 @Field("bankMobile") String bankMobile,
                                                 @Field("payChannel") String payChannel,
                                                 @Field("smsCode") String smsCode);

        /**
         * 获取银行卡列表
         *
         * @param payChannel   支付渠道
         */

        @GET("payment/bankCardSign/list")
        Single<ServiceResult<BankCardListResp>> getBankCardList(@Query("uid") String uid,
                                                                 @Query("payChannel") String payChannel);

        /**
         * 获取绑定银行卡验证码
         *
         * @param bankCardNo 绑定银行卡
         * @param bankMobile 银行的手机号
         */
        @POST("payment/bankCardSign/getSmsCode")
        @FormUrlEncoded
        Single<ServiceResult<String>> getBindBankCardSmsCode(@Field("uid") String uid,
                                                           @Field("bankCardNo") String bankCardNo,
                                                           @Field("bankMobile") String bankMobile,
                                                           @Field("payChannel") String payChannel);

        /**
         * 设置默認銀行卡
         *
         * @param recordId 银行卡记录Id
         * @param payChannel  支付渠道
         */
        @POST("payment/bankCardSign/setDefault")
        @FormUrlEncoded
        Single<ServiceResult<String>> setDefaultBankCard(@Field("uid") String uid,
                                                       @Field("recordId") String recordId,
                                                       @Field("payChannel") String payChannel);

        /**
         * 解除绑定银行卡
         *  @param uid  用户id
         * @param recordId 银行卡记录Id
         * @param payPassword 支付密码
         */
        @POST("payment/bankCardSign/release")
        @FormUrlEncoded
        Single<ServiceResult<String>> unbindBankCard(@Field("uid") String uid,
                                                   @Field("recordId") String recordId,
                                                   @Field("paymentPwd") String payPassword);
    }
}
