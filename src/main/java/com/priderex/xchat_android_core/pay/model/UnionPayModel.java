/*
 * Runs card payment in three steps against the server: requestUnionPay creates an order for a
 * product on the fast_pay channel, unionPay pays that order number with a card record and payment
 * password, and unionPayResult queries the order afterwards. The class is one lazily built
 * instance whose selected card and current order are plain fields that callers set and read
 * between screens; requestUnionPay does not store the order itself. Each request sends the current
 * user id from AuthModel as a string.
 */
package com.priderex.xchat_android_core.pay.model;

import com.priderex.xchat_android_core.auth.AuthModel;
import com.priderex.xchat_android_core.bean.response.ServiceResult;
import com.priderex.xchat_android_core.pay.FailReasonException;
import com.priderex.xchat_android_core.pay.NeedBindBankCardException;
import com.priderex.xchat_android_core.pay.NullDataException;
import com.priderex.xchat_android_core.pay.PayModel;
import com.priderex.xchat_android_core.pay.bean.BankCardBean;
import com.priderex.xchat_android_core.pay.bean.UnionPayOrder;
import com.priderex.xchat_android_core.utils.net.RxHelper;
import com.priderex.xchat_android_library.network.client.HttpManager;

import io.reactivex.Single;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * <p> 传统的银行卡支付 </p>
 */
public class UnionPayModel extends PayModel {
    /**
     * Server result codes; requestUnionPay turns 30006 into NeedBindBankCardException, and since
     * unionPayResult hands back the raw ServiceResult, its code can be compared with the other
     * two.
     */
    public static final int CODE_NEED_BIND_BANK_CARD_FIRST = 30006;
    public static final int CODE_UNION_PAY_HANDLING = 30013;
    public static final int CODE_UNION_PAY_FAILED = 30014;

    private Api api;
    private UnionPayOrder unionPayOrder;

    private UnionPayModel() {
        api = HttpManager.create(Api.class);
    }

    /**
     * The holder class defers creating the instance to the first getInstance call, with class
     * loading making that creation happen once.
     */
    private static class SingletonHolder {
        private static final UnionPayModel INSTANCE = new UnionPayModel();
    }

    public static UnionPayModel getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * Null until setSelectedBankInfo is called; nothing in this class clears it.
     */
    private BankCardBean selectedBankInfo;

    public BankCardBean getSelectedBankInfo() {
        return selectedBankInfo;
    }

    public UnionPayOrder getUnionPayOrder() {
        return unionPayOrder;
    }

    /**
     * 请求统一支付
     *
     * @param prodId 充值商品Id
     * @return UnionPayOrder（支付的所有信息）
     */

    public Single<UnionPayOrder> requestUnionPay(String prodId) {
        // The product id goes out as chargeProdId together with the fixed fast_pay channel.
        return api.requestUnionPayOrder(String.valueOf(AuthModel.get().getCurrentUid()), prodId, "fast_pay")
                .compose(RxHelper.handleSchedulers())
                .flatMap(result -> {
                    // A null result fails with a bare Throwable carrying no message.
                    if (result == null) {
                        return Single.error(new Throwable());
                    }

                    // A success without data fails with NullDataException, so subscribers never
                    // get a null order.
                    if (result.isSuccess()) {
                        UnionPayOrder unionPayOrder = result.getData();
                        if (unionPayOrder == null) {
                            return Single.error(new NullDataException());
                        } else {
                            return Single.just(result);
                        }
                    }
                    int code = result.getCode();
                    String message = result.getMessage();
                    // Any failure reaches this switch: code 30006 becomes
                    // NeedBindBankCardException and every other code, e.g. 30013, becomes a
                    // FailReasonException, both keeping the server message and code.
                    switch (code) {
                        case CODE_NEED_BIND_BANK_CARD_FIRST:
                            return Single.error(new NeedBindBankCardException(message, code));
                        default:
                            return Single.error(new FailReasonException(message, code));
                    }
                })
                .compose(RxHelper.singleMainResult());
    }

    public void setSelectedBankInfo(BankCardBean selectedBankInfo) {
        this.selectedBankInfo = selectedBankInfo;
    }

    public void setUnionPayOrder(UnionPayOrder unionPayOrder) {
        this.unionPayOrder = unionPayOrder;
    }

    /**
     * 统一支付
     *
     * @param orderNo  订单号
     * @param recordId 銀行卡Id
     */
    public Single<String> unionPay(String orderNo, String recordId, String paymentPwd) {
        // Unlike the request step, the result is handed straight to singleMainResult with no
        // null-data or code mapping here.
        return api.unionPay(String.valueOf(AuthModel.get().getCurrentUid()),  orderNo,
                "fast_pay", recordId, paymentPwd)
                .compose(RxHelper.singleMainResult());
    }

    /**
     * 查询統一支付結果
     *
     * @param orderNo 订单号
     * @return ServiceResult<String>
     */
    public Single<ServiceResult<String>> unionPayResult(String orderNo) {
        // Also sends the login ticket from AuthModel, and skips singleMainResult so the caller
        // gets the whole ServiceResult with its code.
        return api.unionPayResult(String.valueOf(AuthModel.get().getCurrentUid()), orderNo,AuthModel.get().getTicket())
                .compose(RxHelper.handleSchedulers());
    }

    //---------Api--------------
    interface Api {

        /**
         * 请求統一支付
         *
         * @param chargeProdId 充值商品Id
         * @return UnionPayOrder（支付的所有信息）
         */
        @POST("charge/pay/apply")
        @FormUrlEncoded
        Single<ServiceResult<UnionPayOrder>> requestUnionPayOrder(@Field("uid") String uid,
                                                                   @Field("chargeProdId") String chargeProdId,
                                                                   @Field("payChannel") String payChannel);


        /**
         * 统一支付
         *
         * @param orderNo  订单号
         * @param recordId 銀行卡Id
         */
        @POST("payment/fastpay/signPay")
        @FormUrlEncoded
        Single<ServiceResult<String>> unionPay(@Field("uid") String uid,
                                                @Field("orderNo") String orderNo,
                                                @Field("payChannel") String payChannel,
                                                @Field("recordId") String recordId,
                                                @Field("paymentPwd") String paymentPwd);

        /**
         * 查询統一支付結果
         *
         * @param orderNo 订单号
         * @return ServiceResult<String>
         */
        @POST("chargeRecord/query")
        @FormUrlEncoded
        Single<ServiceResult<String>> unionPayResult(@Field("uid") String uid,
                                                      @Field("orderNo") String orderNo,
                                                      @Field("ticket") String ticket);
    }
}
