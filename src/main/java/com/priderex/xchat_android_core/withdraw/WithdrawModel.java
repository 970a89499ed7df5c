/*
 * Implements the withdrawal flows against the endpoints in the nested Api interface and hands out
 * one shared instance through Helper. The binding, SMS and exchange calls inspect the
 * ServiceResult themselves and turn failure into onError, while the list and user-info calls rely
 * on RxHelper.handleBeanData. A successful bind posts RefreshInfo and a successful exchange posts
 * ExchangeInfoEvent on EventBus, so other screens can react without holding the Single. Tax
 * information is not fetched here; it is only kept in memory between setTaxInfo and getTaxInfo.
 */
package com.priderex.xchat_android_core.withdraw;

import com.priderex.xchat_android_core.auth.AuthModel;
import com.priderex.xchat_android_core.base.BaseModel;
import com.priderex.xchat_android_core.bean.response.ServiceResult;
import com.priderex.xchat_android_core.bean.response.result.ExchangeInfoResult;
import com.priderex.xchat_android_core.bean.response.result.WithdrawListResult;
import com.priderex.xchat_android_core.bean.response.result.WithdrawUserInfoResult;
import com.priderex.xchat_android_core.initial.bean.TaxInfo;
import com.priderex.xchat_android_core.pay.bean.NotRealNameYetException;
import com.priderex.xchat_android_core.utils.APIEncryptUtil;
import com.priderex.xchat_android_core.utils.net.RxHelper;
import com.priderex.xchat_android_core.withdraw.bean.BindAliInfo;
import com.priderex.xchat_android_core.withdraw.bean.ExchangerInfo;
import com.priderex.xchat_android_core.withdraw.bean.RefreshInfo;
import com.priderex.xchat_android_core.withdraw.bean.WithdrawInfo;
import com.priderex.xchat_android_core.withdraw.bean.WithdrwaListInfo;
import com.priderex.xchat_android_core.withdraw.event.ExchangeInfoEvent;
import com.priderex.xchat_android_library.network.client.HttpManager;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public class WithdrawModel extends BaseModel implements IWithdrawModel {

    /**
     * Server result code for a user without real-name verification; requestExchange maps exactly
     * this code to NotRealNameYetException so callers can tell it apart from other failures.
     */
    public static final int NOT_REAL_NAME_BEFORE_WITHDRAW = 10111;
    private final Api api = HttpManager.create(Api.class);
    /**
     * Null until setTaxInfo is called, and never cleared here.
     */
    private TaxInfo taxInfo;

    public static WithdrawModel get() {
        return Helper.INSTANCE;
    }

    /**
     * The uid and ticket come from AuthModel rather than the caller, and alCode is sent as the
     * code query. A null or unsuccessful result becomes an error carrying
     * RxHelper.getValidMessage, while success emits a fixed confirmation string.
     */
    @Override
    public Single<String> binderAlipay(String account, String  accountName, String alCode) {
        return api.bindAlipay(String.valueOf(AuthModel.get().getCurrentUid()), account, accountName, alCode, AuthModel.get().getTicket())
                .flatMap(loginInfoServiceResult -> {
                    if (loginInfoServiceResult != null && loginInfoServiceResult.isSuccess()) {
                        return Single.just("绑定成功");
                    } else {
                        return Single.error(new Throwable(RxHelper.getValidMessage(loginInfoServiceResult)));
                    }
                })
                .doOnSuccess(new Consumer<String>() {
                    @Override
                    public void accept(String times) throws Exception {
                        EventBus.getDefault().post(new RefreshInfo());
                    }
                })
                .compose(RxHelper.handleSchedulers());
    }

    @Override
    public Single<String> binderBankCard(String bankCardNum, String bankCardName, String bankPhone, String cardNum, String smsCode) {
        return api.bindBankCard(bankCardNum, bankCardName, cardNum, bankPhone, smsCode)
                .flatMap(loginInfoServiceResult -> {
                    if (loginInfoServiceResult != null && loginInfoServiceResult.isSuccess()) {
                        return Single.just("绑定成功");
                    } else {
                        return Single.error(new Throwable(RxHelper.getValidMessage(loginInfoServiceResult)));
                    }
                })
                .doOnSuccess(new Consumer<String>() {
            @Override
            public void accept(String times) throws Exception {
                EventBus.getDefault().post(new RefreshInfo());
            }
        })
                .compose(RxHelper.handleSchedulers());
    }

    @Override
    public Single<String> getSmsCode(long uid, String ticket) {
        // ticket and uid are not sent as plain queries: the map is encrypted into params and
        // signed into sign for the getSms endpoint.
        Map<String, String> map = new HashMap<>();
        map.put("ticket", ticket);
        map.put("uid", String.valueOf(uid));
        String paramsValue = null;
        String value = null;
        // If encryption or signing throws, the exception is only printed, paramsValue or value
        // stays null, and the request is still made.
        try {
            paramsValue = APIEncryptUtil.encryptParams(map);
            value = APIEncryptUtil.paramsToSign(map);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return api.getSms(paramsValue, value)
                .flatMap(serviceResult -> {
                    // A null result yields an error with an empty message; otherwise the server
                    // message becomes the success value or the error text, so callers see the
                    // server's wording either way.
                    String message = "";
                    if (serviceResult == null) {
                        message = "";
                    } else {
                        message = serviceResult.getMessage();
                    }

                    if (serviceResult != null && serviceResult.isSuccess()) {
                        return Single.just(message);
                    } else {
                        return Single.error(new Throwable(message));
                    }
                })
                .compose(RxHelper.handleSchedulers());

    }

    @Override
    public TaxInfo getTaxInfo() {
        return taxInfo;
    }

    @Override
    public Single<List<WithdrwaListInfo>> getWithdrawList() {
        return api.getWithdrawList().compose(RxHelper.handleBeanData()).compose(RxHelper.handleSchedulers());
    }

    @Override
    public Single<WithdrawInfo> getWithdrawUserInfo(long uid) {
        // Schedulers are set directly here: subscription happens on the io pool and the result is
        // delivered on the Android main thread.
        return api.getWithdrawInfo(String.valueOf(uid)).compose(RxHelper.handleBeanData())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Single<ExchangerInfo> requestExchange(long uid, int id, int accountNum, String password) {

        // id is sent as pid and accountNum as accountType, and the ticket comes from AuthModel.
        // Failures are mapped in order: a null result gives a Throwable with no message, code
        // 10111 gives NotRealNameYetException, and any other code gives a Throwable with the
        // server message.
        return api.requestExchange(String.valueOf(uid), String.valueOf(id), accountNum, password, AuthModel.get().getTicket())
                .flatMap(result -> {
                    if (result == null) {
                        return Single.error(new Throwable());
                    }
                    if (result.isSuccess()) {
                        return Single.just(result.getData());
                    }
                    if (result.getCode() == NOT_REAL_NAME_BEFORE_WITHDRAW) {
                        return Single.error(new NotRealNameYetException(result.getMessage(), result.getCode()));
                    }
                    return Single.error(new Throwable(result.getMessage()));
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSuccess(new Consumer<ExchangerInfo >() {
                    @Override
                    public void accept(ExchangerInfo info) throws Exception {
                        EventBus.getDefault().post(new ExchangeInfoEvent(info));
                    }
                });
    }

    @Override
    public void setTaxInfo(TaxInfo taxInfo) {
        this.taxInfo = taxInfo;
    }

    /**
     * The JVM builds INSTANCE lazily and only once, when get() first touches Helper.
     */
    private static final class Helper {
        public static final WithdrawModel INSTANCE = new WithdrawModel();
    }

    /**
     * Retrofit contract for the withdrawal endpoints; every argument travels as a URL query
     * parameter, including on the POST calls.
     */
    interface Api {
        /**
         * 绑定水滴帐号
         *
         * @param code           短信验证码
         */
        @POST("/api/web/withDraw/bound")
        Single<ServiceResult<BindAliInfo>> bindAlipay(@Query("uid") String uid, @Query("aliPayAccount") String  aliPayAccount, @Query("aliPayAccountName") String aliPayAccountName, @Query("code") String code, @Query("ticket") String ticket);

        /**
         * 绑定银行账户
         */
        @POST("/api/web/withDraw/bankCard/bind")
        Single<ServiceResult<BindAliInfo>> bindBankCard(@Query("bankCardNum") String bankCardNum,
                                                            @Query("bankCardName") String bankCardName,
                                                            @Query("cardNum") String cardNum,
                                                            @Query("bankPhone") String bankPhone,
                                                            @Query("smsCode") String smsCode);


        /**
         * 获取短信验证码
         *
         * @param paramsValue 加密后的参数
         * @param value       参数签名
         */
        @POST("/api/web/withDraw/getSms")
        Single<ServiceResult> getSms(@Query("params") String paramsValue, @Query("sign") String value);


        /**
         * 获取提现信息
         */
        @GET("/api/web/withDraw/exchange")
        Single<WithdrawUserInfoResult> getWithdrawInfo(@Query("uid") String uid);

        /**
         * 获取提现列表
         */
        @GET("/api/web/withDraw/findList")
        Single<WithdrawListResult> getWithdrawList();

        /**
         * 请求兑换
         */
        @POST("/api/web/withDraw/v2/withDrawCash")
        Single<ExchangeInfoResult> requestExchange(@Query("uid") String uid,
                                                       @Query("pid") String id,
                                                       @Query("accountType") int accountType,
                                                       @Query("paymentPwd") String paymentPwd,
                                                       @Query("ticket") String ticket);
    }
}
