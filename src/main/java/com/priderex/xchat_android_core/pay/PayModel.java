/*
 * Holds the current user's wallet in one cached WalletInfo and wraps a Retrofit Api for wallet,
 * charge, SMS, redeem-code and gold-transfer requests. The constructor listens for EventBus login
 * events and for IM custom notifications; a notification with first == 5 replaces the cached
 * wallet, and one with first == 39 and second == 391 is turned into a MsgCounter on RxBus. Wallet
 * fetches, diamond exchange and redeem-code charges also overwrite the cache, and most of them
 * post UpdateWalletInfoEvent so views can re-read getCurrentWalletInfo. Network methods apply
 * RxHelper's scheduler transformer, and those returning bare beans also apply handleBeanData,
 * which changes the stream from ServiceResult to its payload type.
 */
package com.priderex.xchat_android_core.pay;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.priderex.xchat_android_core.auth.AuthModel;
import com.priderex.xchat_android_core.auth.event.LoginEvent;
import com.priderex.xchat_android_core.base.BaseModel;
import com.priderex.xchat_android_core.bean.response.ServiceResult;
import com.priderex.xchat_android_core.bean.response.result.ChargeListResult;
import com.priderex.xchat_android_core.bean.response.result.WalletInfoResult;
import com.priderex.xchat_android_core.friendscircle.bean.MsgCounter;
import com.priderex.xchat_android_core.manager.IMNetEaseManager;
import com.priderex.xchat_android_core.manager.RoomEvent;
import com.priderex.xchat_android_core.pay.bean.ChargeBean;
import com.priderex.xchat_android_core.pay.bean.PayShowCfg;
import com.priderex.xchat_android_core.pay.bean.WalletInfo;
import com.priderex.xchat_android_core.pay.event.GetWalletInfoEvent;
import com.priderex.xchat_android_core.pay.event.RecieveGiftKnapMsgEvent;
import com.priderex.xchat_android_core.pay.event.UpdateWalletInfoEvent;
import com.priderex.xchat_android_core.utils.net.RxHelper;
import com.priderex.xchat_android_library.network.client.HttpManager;
import com.priderex.xchat_android_library.rx.bus.RxBus;
import com.priderex.xchat_android_library.utils.NetworkUtils;
import com.priderex.xchat_android_library.utils.log.LogUtils;
import com.google.gson.JsonObject;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.model.CustomNotification;

import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.SingleSource;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * 充值model
 */
public class PayModel extends BaseModel implements IPayModel {
    public static final String TAG = "PayModel";

    /**
     * Sent as the Cache-Control request header of getMyWallet; under HTTP caching rules no-cache
     * makes any cache revalidate with the server instead of serving a stored copy.
     */
    public static final String CACHE_STRATEGY_NO_CACHE = "no-cache";

    public static final String CACHE_STRATEGY_MAX_STALE = "max-stale";

    /**
     * Built once per PayModel through HttpManager, and shared by every request method below.
     */
    private Api api = HttpManager.create(Api.class);

    /**
     * Cached wallet, null until a fetch, exchange, redeem-code charge or IM wallet notification
     * supplies one; minusGold and decreaseLocalGold edit this object in place rather than
     * replacing it.
     */
    private WalletInfo walletInfo;
    /**
     * 未实名认证前充值
     */
    public static final int NOT_REAL_NAME_BEFORE_CHARGING = 60011;

    /**
     * Runs once, when the Helper holder class is initialised; registering with EventBus is what
     * lets onLoginEvent receive LoginEvent.
     */
    public PayModel() {
        EventBus.getDefault().register(this);
        // 监听notify消息。
        Observer<CustomNotification> notifyObserver = new Observer<CustomNotification>() {

            @Override
            public void onEvent(CustomNotification message) {
                String content = message.getContent();
                // The parsed object carries the routing keys first and second plus a data object,
                // and is handed to onReceivedCustomNotification.
                JSONObject jsonOut = JSON.parseObject(message.getContent());
                LogUtils.d("liao", "充值返回数据" + jsonOut.toJSONString());
                onReceivedCustomNotification(jsonOut);
            }
        };

        // The true flag registers the observer; no reference to it is kept, so this class never
        // unregisters it and it lives as long as the singleton.
        NIMClient.getService(MsgServiceObserve.class).observeCustomNotification(notifyObserver, true);
    }

    /**
     * 同步当前钱包信息
     */
    private void compatOtherWalletInfo(WalletInfo walletInfo) {
        // Delegates straight to setCurrentWalletInfo, so it only replaces the cached reference.
        setCurrentWalletInfo(walletInfo);
    }

    /**
     * Lazy-holder singleton: the JVM initialises Helper, and so constructs INSTANCE, once, on the
     * first call here.
     */
    public static PayModel get() {
        return Helper.INSTANCE;
    }

    private static final class Helper {
        public static final PayModel INSTANCE = new PayModel();
    }

    /**
     * IM 收到自定义系统通知之后回调
     */
    private void onReceivedCustomNotification(JSONObject jsonOut) {
        // getIntValue yields 0 for a missing key, so a message lacking first or second fails the
        // positive check below and is ignored.
        int first = jsonOut.getIntValue("first");
        int second = jsonOut.getIntValue("second");
        if (first > 0 && second > 0) {
            // Any positive second is accepted here; for example first 5, second 51 takes this
            // branch, while first 39 needs exactly second 391.
            if (first == 5) {//钱包信息变化
                JSONObject data = (JSONObject) jsonOut.get("data");

                WalletInfo info = new WalletInfo();
                info.setUid(data.getLong("uid"));
                info.setDepositNum(data.getIntValue("depositNum"));
                info.setDiamondNum(data.getLong("diamondNum"));
                // Gold is kept as a string; minusGold and decreaseLocalGold parse it back with
                // Double.parseDouble.
                info.setGoldNum(data.getString("goldNum"));
                info.nobleGoldNum = data.getDoubleValue("nobleGoldNum");
                info.chargeGoldNum = data.getDoubleValue("chargeGoldNum");

                // The new object replaces the cache rather than merging into it, so wallet fields
                // missing from data keep the defaults of a fresh WalletInfo.
                walletInfo = info;
                setWalletInfo(info);
                // 55: 用户钱包信息变化事件
                IMNetEaseManager.get().getChatRoomEventObservable().onNext(new RoomEvent().setEvent(RoomEvent.WALLET_UPDATE).setWalletInfo(info));
                EventBus.getDefault().post(new UpdateWalletInfoEvent());
            } else if (first == 39 && second == 391) {//好友朋友圈的消息数
                JSONObject data = (JSONObject) jsonOut.get("data");
                MsgCounter msgCounter = new MsgCounter();
                msgCounter.setUid(data.getLong("uid"));
                msgCounter.setAtCount(data.getIntValue("atCount"));
                msgCounter.setCommentCount(data.getIntValue("commentCount"));
                msgCounter.setLikeCount(data.getIntValue("likeCount"));
                // Friends-circle counters go out on RxBus, not EventBus, and are not cached here.
                RxBus.getInstance().post(msgCounter);
            }
        }
    }

    /**
     * 获取我的钱包，已有本地数据时直接返回本地数据
     */
    public Observable<WalletInfo> getMyLocalWalletInfo() {
        // Cache-first: once any path has filled walletInfo, this never hits the network, so
        // freshness depends on notifications and the other refresh paths.
        if (walletInfo != null) {
            return Observable.just(walletInfo);
        }
        return getMyRemoteWalletInfo();
    }

    /**
     * Always fetches with no-cache for the logged-in uid; the doOnNext here writes the cache again
     * after getWalletInfo's own doOnNext already has.
     */
    public Observable<WalletInfo> getMyRemoteWalletInfo() {
        return getWalletInfo(AuthModel.get().getCurrentUid(), CACHE_STRATEGY_NO_CACHE)
                .doOnNext(new Consumer<WalletInfo>() {
                    @Override
                    public void accept(WalletInfo walletInfo) throws Exception {
                        compatOtherWalletInfo(walletInfo);
                        PayModel.this.walletInfo = walletInfo;
                    }
                });
    }

    /**
     * 获取钱包信息
     */
    @Override
    public Observable<WalletInfo> getWalletInfo(long uid) {
        // Defaults to the no-cache strategy, so callers get a revalidated wallet.
        return getWalletInfo(uid, CACHE_STRATEGY_NO_CACHE);
    }

    /**
     * 按指定缓存策略获取钱包信息
     */
    @Override
    public Observable<WalletInfo> getWalletInfo(long uid, String cacheStrategy) {
        // The ticket comes from AuthModel at call time, and handleBeanData turns
        // ServiceResult<WalletInfo> into a WalletInfo stream.
        return api.getMyWallet(uid, AuthModel.get().getTicket(), cacheStrategy)
                .compose(RxHelper.handleBeanData())
                .compose(RxHelper.handleSchedulers())
                .doOnNext(new Consumer<WalletInfo>() {
                    @Override
                    public void accept(final WalletInfo walletInfo) throws Exception {
                        // Side effects run only when someone subscribes; the cache is set before
                        // the events are posted so handlers reading getCurrentWalletInfo see the
                        // new value.
                        PayModel.this.walletInfo = walletInfo;
                        EventBus.getDefault().post(new GetWalletInfoEvent());
                        EventBus.getDefault().post(new UpdateWalletInfoEvent());
                    }
                });
    }

    @Override
    public void changeGiftKnapMsg(int has) {
        // Only relays the flag as a RecieveGiftKnapMsgEvent; nothing is stored.
        EventBus.getDefault().post(new RecieveGiftKnapMsgEvent(has));
    }

    public void onRecieveGiftKnapMsg() {
    }


    /**
     * 登录后刷新钱包信息
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginEvent(LoginEvent event) {
        // Subscribes with no consumers; the fetched wallet reaches the cache and the two events
        // only through getWalletInfo's doOnNext.
        getWalletInfo(AuthModel.get().getCurrentUid(), CACHE_STRATEGY_NO_CACHE).subscribe();
    }

    /**
     * 钻石兑换金币
     *
     * @param desNum     钻石数量
     * @param paymentPwd 支付密码
     */
    @Override
    public Observable<WalletInfo> exchangeGold(int desNum, String paymentPwd) {
        // Uid and diamond count travel as query parameters while the payment password and ticket
        // go in the form body; the returned wallet replaces the cache.
        return api.changeGold(String.valueOf(AuthModel.get().getCurrentUid()),
                String.valueOf(desNum), paymentPwd, AuthModel.get().getTicket())
                .compose(RxHelper.handleBeanData())
                .compose(RxHelper.handleSchedulers())
                .doOnNext(new Consumer<WalletInfo>() {
                    @Override
                    public void accept(WalletInfo walletInfo) throws Exception {
                        PayModel.this.walletInfo = walletInfo;
                        EventBus.getDefault().post(new UpdateWalletInfoEvent());
                    }
                });
    }

    /**
     * ------------------------------- 充值信息------------------------------------------------------
     */

    @Override
    public void requestChargeOrOrderInfo() {

    }

    /**
     * 请求充值下单
     *
     * @param chargeProId 充值产品id
     * @param channel     支付渠道
     */
    @Override
    public Observable<JsonObject> requestCharge(Context context, String chargeProId, String channel) {
        // The client IP is read from the device through NetworkUtils; String.valueOf on a null
        // channel sends the text "null" rather than omitting the parameter.
        return api.requestCharge(String.valueOf(AuthModel.get().getCurrentUid()), chargeProId,
                String.valueOf(channel), NetworkUtils.getIp(context), AuthModel.get().getTicket())
                .compose(RxHelper.handleBeanData())
                .compose(RxHelper.handleSchedulers());
    }

    /**
     * 获取支付渠道
     */
    @Override
    public Observable<ServiceResult<String>> getPayChannel() {
        // No handleBeanData here, so the caller receives the whole ServiceResult and must check
        // its success flag itself.
        return api.getPayChannel()
                .compose(RxHelper.handleSchedulers());
    }

    /**
     * 获取验证码
     */
    @Override
    public Observable<ServiceResult<String>> getCode(String mobile, boolean checkExists, long uid, String proChannel, String type) {
        // Like getPayChannel, the raw ServiceResult is returned; only the ticket is filled in from
        // AuthModel.
        return api.getCode(mobile, checkExists, uid, AuthModel.get().getTicket(), proChannel, type)
                .compose(RxHelper.handleSchedulers());
    }

    /**
     * 验证手机号码
     *
     * @param mobile 手机号
     * @param code   验证码
     */
    @Override
    public Observable<String> verifyCode(String mobile, String code) {
        // Turns a failed ServiceResult into an error carrying the server message, and a successful
        // one into a fixed success string, so subscribers need only onNext and onError.
        return api.verifyCode(mobile, code)
                .flatMap(new Function<ServiceResult<String>, ObservableSource<String>>() {
                    @Override
                    public ObservableSource<String> apply(ServiceResult<String> result) throws Exception {
                        if (result.isSuccess()) {
                            return Observable.just("成功");
                        } else {
                            return Observable.error(new Throwable(result.getMessage()));
                        }
                    }
                })
                .compose(RxHelper.handleSchedulers());
    }

    /**
     * 绑定支付宝是获取验证码
     */
    @Override
    public Observable<String> getSmsBindAli() {
        // Same success-or-error mapping as verifyCode, for the logged-in uid.
        return api.getSmsBindAli(String.valueOf(AuthModel.get().getCurrentUid()))
                .flatMap(new Function<ServiceResult<String>, ObservableSource<String>>() {
                    @Override
                    public ObservableSource<String> apply(ServiceResult<String> result) throws Exception {
                        if (result.isSuccess()) {
                            return Observable.just("成功");
                        } else {
                            return Observable.error(new Throwable(result.getMessage()));
                        }
                    }
                })
                .compose(RxHelper.handleSchedulers());
    }

    /**
     * 绑定手机号
     */
    @Override
    public Single<ServiceResult<String>> bindPhone(String uid, String phone, String code, String ticket) {
        // Unlike the other calls, uid and ticket come from the caller, not AuthModel.
        return api.bindPhone(uid, phone, code, ticket)
                .compose(RxHelper.handleSchedulers());
    }

    /**
     * 获取充值数额
     */
    @Override
    public Observable<List<ChargeBean>> getChargeList(int channelType) {
        return api.getChargeList(String.valueOf(channelType))
                .compose(RxHelper.handleBeanData())
                .compose(RxHelper.handleSchedulers());
    }

    @Override
    public Single<Integer> requestCDKeyCharge(String cdkey) {
        // Caches the returned wallet but posts no EventBus event, then emits only its amount to
        // the caller.
        return api.requestCDKeyCharge(String.valueOf(AuthModel.get().getCurrentUid()),
                cdkey, AuthModel.get().getTicket())
                .compose(RxHelper.handleBeanData())
                .compose(RxHelper.handleSchedulers())
                .flatMap(new Function<WalletInfo, SingleSource<Integer>>() {
                    @Override
                    public SingleSource<Integer> apply(final WalletInfo walletInfo) throws Exception {
                        PayModel.this.walletInfo = walletInfo;
                        return Single.just(walletInfo.getAmount());
                    }
                });
    }

    /**
     * 发送金币
     */
    @Override
    public Observable<ServiceResult<String>> sendGold(long uid, long targetUid, int goldNum, String paymentPwd) {
        // Uid comes from the caller, and the wallet cache is not touched; callers needing fresh
        // balances must refetch.
        return api.sendGold(uid, targetUid, goldNum, paymentPwd)
                .compose(RxHelper.handleSchedulers());
    }

    /**
     * 扣除金币
     */
    @Override
    public void minusGold(float num) {
        // Without a cached wallet there is nothing to adjust, so the call is a no-op.
        if (walletInfo == null) {
            return;
        }
        double goldNum = Double.parseDouble(walletInfo.getGoldNum());
        // Deducts only when the balance strictly exceeds num: "100.0" minus 30 becomes "70.0" and
        // posts an update, while num 100 leaves it unchanged and posts nothing.
        if (goldNum > 0 && goldNum > num) {
            walletInfo.setGoldNum((goldNum - (double) num) + "");
            EventBus.getDefault().post(new UpdateWalletInfoEvent());
        }
    }

    /**
     * 获取支付方式展示配置
     */
    @Override
    public Observable<List<PayShowCfg>> getShowPay() {
        // Here the scheduler transformer is applied before handleBeanData, the reverse of the
        // order used by the other bean-returning calls.
        return api.getShowPay()
                .compose(RxHelper.handleSchedulers())
                .compose(RxHelper.handleBeanData());
    }

    /**
     * 减去本地金币。不通知服务器的行为
     */
    public void decreaseLocalGold(float num) {
        if (walletInfo == null) {
            return;
        }
        double goldNum = Double.parseDouble(walletInfo.getGoldNum());
        // Unlike minusGold, any positive balance is reduced even past zero: "10.0" minus 30
        // becomes "-20.0".
        if (goldNum > 0.0f) {
            walletInfo.setGoldNum((goldNum - (double) num) + "");
        }
        // Re-sets the same object, then announces it to chat-room listeners only; no
        // UpdateWalletInfoEvent is posted.
        compatOtherWalletInfo(walletInfo);
        //IM抛出
        IMNetEaseManager.get().getChatRoomEventObservable().onNext(new RoomEvent().setEvent(RoomEvent.WALLET_UPDATE).setWalletInfo(walletInfo));
    }

    /**
     * 设置钱包信息
     */
    @Override
    public void setCurrentWalletInfo(WalletInfo walletInfo) {
        // Replaces the cached reference; passing null makes getMyLocalWalletInfo go to the network
        // next time.
        this.walletInfo = walletInfo;
    }

    /**
     * Same effect as setCurrentWalletInfo; used by the IM notification path.
     */
    public void setWalletInfo(WalletInfo walletInfo) {
        this.walletInfo = walletInfo;
    }

    @Override
    public WalletInfo getCurrentWalletInfo() {
        // Returns the live cached object, or null before any wallet has been loaded.
        return this.walletInfo;
    }

    /**
     * Retrofit service; paths starting with "/" resolve against the base URL's host root, while
     * "sms/getCode" and "withDraw/phone" resolve relative to the base URL's path.
     */
    interface Api {

        /**
         * FormUrlEncoded requires at least one Field parameter, which paymentPwd and ticket
         * supply.
         */
        @FormUrlEncoded
        @POST("/api/web/change/gold")
        Observable<WalletInfoResult> changeGold(@Query("uid") String uid, @Query("diamondNum") String diamondNum,
                                                @Field("paymentPwd") String paymentPwd, @Field("ticket") String ticket);

        /**
         * The cacheStrategy argument becomes the Cache-Control request header.
         */
        @GET("/api/web/purse/query")
        Observable<ServiceResult<WalletInfo>> getMyWallet(@Query("uid") long uid, @Query("ticket") String ticket, @Header("Cache-Control") String cacheStrategy);

        /**
         * 充值下单
         *
         * @param chargeProdId 充值产品id
         * @param payChannel   支付渠道
         */
        @POST("/charge/apply")
        Observable<ServiceResult<JsonObject>> requestCharge(@Query("uid") String uid,
                                                         @Query("chargeProdId") String chargeProdId,
                                                         @Query("payChannel") String payChannel,
                                                         @Query("clientIp") String clientIp,
                                                         @Query("ticket") String ticket);


        @GET("/api/web/chargeprod/list")
        Observable<ChargeListResult> getChargeList(@Query("channelType") String channelType);

        /**
         * The boolean checkExists is sent as the text "true" or "false".
         */
        @POST("sms/getCode")
        Observable<ServiceResult<String>> getCode(@Query("mobile") String mobile,
                                                  @Query("checkExists") boolean checkExists,
                                                  @Query("uid") long uid,
                                                  @Query("ticket") String ticket,
                                                  @Query("proChannel") String proChannel,
                                                  @Query("type") String type);

        @GET("/api/web/sms/verify")
        Observable<ServiceResult<String>> verifyCode(@Query("mobile") String mobile, @Query("code") String code);

        /**
         * 绑定支付宝时获取验证码
         */
        @POST("/withDraw/verification/code")
        Observable<ServiceResult<String>> getSmsBindAli(@Query("uid") String uid);

        @POST("/api/web/show/pay")
        Observable<ServiceResult<List<PayShowCfg>>> getShowPay();

        @POST("withDraw/phone")
        Single<ServiceResult<String>> bindPhone(@Query("uid") String uid, @Query("phone") String phone, @Query("code") String code, @Query("ticket") String ticket);

        /**
         * Returned as a Single, so RxHelper's transformers used on it must support Single as well
         * as Observable.
         */
        @POST("/redeemcode/use")
        Single<WalletInfoResult> requestCDKeyCharge(@Query("uid") String uid,
                                                        @Query("code") String code,
                                                        @Query("ticket") String ticket);

        /**
         * 发送金币接口
         */
        @FormUrlEncoded
        @POST("/api/web/gold/send")
        Observable<ServiceResult<String>> sendGold(@Query("uid") long uid,
                                                   @Query("targetUid") long targetUid,
                                                   @Query("goldNum") int goldNum,
                                                   @Field("paymentPwd") String paymetPwd);

        /**
         * Result string is returned raw; getPayChannel does not parse it.
         */
        @POST("/api/web/charge/getPayChannel")
        Observable<ServiceResult<String>> getPayChannel();
    }

}
