/*
 * Starts WeChat charges in one of two ways: by opening a WeChat mini program, or by placing an
 * order on the server and sending a PayReq built from its answer. requestWeChatPay picks the route
 * from mini. The Boolean it emits is what IWXAPI.sendReq returned, that is, whether the request
 * was handed to WeChat, not the payment outcome. statusMap gives text for the result codes 0, -1
 * and -2. startWxpay is a separate static entry that launches a mini program from an OrderInfo.
 */
package com.priderex.xchat_android_core.pay.model.wechatpay;

import android.app.Activity;
import android.content.Context;

import com.priderex.xchat_android_core.UriProvider;
import com.priderex.xchat_android_core.auth.AuthModel;
import com.priderex.xchat_android_core.base.BaseModel;
import com.priderex.xchat_android_core.bean.response.ServiceResult;
import com.priderex.xchat_android_core.pay.bean.NotRealNameYetException;
import com.priderex.xchat_android_core.user.UserModel;
import com.priderex.xchat_android_core.user.bean.UserInfo;
import com.priderex.xchat_android_core.utils.net.RxHelper;
import com.priderex.xchat_android_library.network.client.HttpManager;
import com.priderex.xchat_android_library.utils.NetworkUtils;
import com.netease.nim.uikit.common.util.string.StringUtil;
import com.pay.paytypelibrary.base.OrderInfo;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import io.reactivex.functions.Function;
import io.reactivex.Single;

import java.util.HashMap;
import java.util.Map;

import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * <p> 请求与返回 </p>
 */

public class WeChatPayModel extends BaseModel implements IWeChatPayModel {

    /**
     * These match the errCode values of the WeChat SDK's BaseResp: OK, common error and user
     * cancel.
     */
    public static final int CODE_SUCCESS = 0;
    public static final int CODE_ERROR = -1;
    public static final int CODE_CANCEL = -2;

    /**
     * Lookup from a result code to user-facing text. Any code outside the three listed gives null.
     */
    public static Map<Integer, String> statusMap = new HashMap<>();

    static {
        statusMap.put(CODE_SUCCESS, "充值成功");
        statusMap.put(CODE_ERROR, "~充值失败~");
        statusMap.put(CODE_CANCEL, "充值取消");
    }

    private Api api = HttpManager.create(Api.class);


    public static WeChatPayModel get() {
        return Helper.INSTANCE;
    }

    private WeChatPayModel() {
    }

    /**
     * 请求微信下单
     *
     * @param mini 是否微信小程序支付
     */
    @Override
    public Single<Boolean> requestWeChatPay(Activity activity, final boolean mini, String chargeProdId, final IWXAPI wxApi) {
        // The mini-program route makes no server call. sendReq runs immediately, before anyone
        // subscribes, and the scheduler compose is not applied.
        if (mini) {
            WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
            // 填小程序原始id
            req.userName = "YOUR_WX_MINI_PROGRAM_ORIGINAL_ID";
            //拉起小程序页面的可带参路径,不填默认拉起小程序首页,对于小游戏,可以只传入 query 部分,来实现传参效果,如：传入 "?foo=bar"。
            UserInfo userInfo = UserModel.get().getCacheLoginUserInfo();
            // With no cached login user, 0 is sent, so the path carries "0" as the number.
            long erbanNo = userInfo != null ? userInfo.getErbanNo() : 0;
            req.path = UriProvider.getWechatMiniPayPath(String.valueOf(erbanNo), chargeProdId);
            // 可选打开 开发版，体验版和正式版"0"正式版"1"开发版"2"体验版
            req.miniprogramType = 0;
            return Single.just(wxApi.sendReq(req));
        } else {
            // Same endpoint and query shape as the Alipay order, but with channel "wx".
            return api.requestWeChatPayOrder(String.valueOf(AuthModel.get().getCurrentUid()),
                    chargeProdId,
                    "wx",
                    NetworkUtils.getIpAddress(activity),
                    AuthModel.get().getTicket()).flatMap(new Function<ServiceResult<WeChatAppParam>, Single<Boolean>>() {
                @Override
                public Single<Boolean> apply(ServiceResult<WeChatAppParam> serviceResult) {
                    if (serviceResult == null) {
                        return Single.error(new Throwable());
                    }
                    if (serviceResult.isSuccess()) {
                        WeChatAppParam param = serviceResult.getData();
                        // The app is registered only when the server supplies an appId. The PayReq
                        // is still built and sent without one.
                        if (!StringUtil.isEmpty(param.getAppId())) {
                            wxApi.registerApp(param.getAppId());
                        }
                        // Each PayReq field is copied one to one from the server's parameters. The
                        // signature covers these values, so none of them is altered here.
                        PayReq request = new PayReq();
                        request.appId = param.getAppId();
                        request.partnerId = param.getPartnerId();
                        request.prepayId = param.getPrepayId();
                        request.packageValue = param.getPackageValue();
                        request.nonceStr = param.getNonceStr();
                        request.timeStamp = param.getTimestamp();
                        request.sign = param.getSign();
                        return Single.just(wxApi.sendReq(request));
                    } else {
                        // Same 60011 mapping as the Alipay flow, so both channels surface
                        // real-name errors the same way.
                        if (serviceResult.getCode() == 60011) { //需要实名认证
                            return Single.error(new NotRealNameYetException(serviceResult.getMessage(), serviceResult.getCode()));
                        } else {
                            return Single.error(new Throwable(serviceResult.getMessage()));
                        }
                    }

                }
            }).compose(RxHelper.handleSchedulers());
        }
    }

    /**
     * 请求微信小程序
     */
    public static void startWxpay(Context context, OrderInfo orderInfo) {
        // Creates a fresh IWXAPI for the order's app id on every call and registers it before
        // sending. The caller's instance is not used.
        IWXAPI msgApi = WXAPIFactory.createWXAPI(context, orderInfo.getWxAppId());
        msgApi.registerApp(orderInfo.getWxAppId());
        //拉起微信支付
        WXLaunchMiniProgram.Req miniProgramReq = new WXLaunchMiniProgram.Req();
        miniProgramReq.userName = orderInfo.getGhOriId(); // 填小程序原始id
        // "token_id=" is appended directly, so pathUrl must already end with "?" or "&". For
        // example, "pages/pay?" plus token "abc" gives "pages/pay?token_id=abc".
        miniProgramReq.path = orderInfo.getPathUrl() + "token_id=" + orderInfo.getTokenId(); // 拉起小程序页面的可带参路径, 不填默认拉起小程序首页

        // parseInt throws NumberFormatException if the type is null or not numeric, and then no
        // request is sent.
        miniProgramReq.miniprogramType = Integer.parseInt(orderInfo.getMiniProgramType());// 可选打开 开发版，体验版和正式版"0"正式版"1"开发版"2"体验版
        msgApi.sendReq(miniProgramReq);
    }


    /**
     * Order endpoint shared in shape with the Alipay model; the response is deserialized into
     * WeChatAppParam.
     */
    interface Api {
        /**
         * 微信支付下单
         */
        @POST("/api/web/charge/pay/apply")
        Single<ServiceResult<WeChatAppParam>> requestWeChatPayOrder(@Query("uid") String uid,
                                                                     @Query("chargeProdId") String chargeProdId,
                                                                     @Query("payChannel") String payChannel,
                                                                     @Query("clientIp") String clientIp,
                                                                     @Query("ticket") String ticket);
    }

    /**
     * Holds the singleton so that it is built only when get() first runs.
     */
    private static final class Helper {
        public static final WeChatPayModel INSTANCE = new WeChatPayModel();

        private Helper() {

        }
    }
}
