/*
 * Places charge orders with the server and hands the payment data it returns either to the Alipay
 * SDK or back to the caller. requestAliPay posts the current uid, ticket, product id, the fixed
 * channel "alipay" and the device IP. On a successful result it passes the server's order string
 * to PayTask.payV2 and emits the SDK's result map. requestUmspayApply posts to a second endpoint
 * and emits the payment parameters as a JSON string. Both turn server code 60011 into
 * NotRealNameYetException and end with RxHelper.handleSchedulers, and get() returns the one shared
 * instance.
 */
package com.priderex.xchat_android_core.pay.model.alipay;

import android.app.Activity;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.sdk.app.PayTask;
import com.priderex.xchat_android_core.auth.AuthModel;
import com.priderex.xchat_android_core.base.BaseModel;
import com.priderex.xchat_android_core.bean.response.ServiceResult;
import com.priderex.xchat_android_core.pay.bean.NotRealNameYetException;
import com.priderex.xchat_android_core.utils.net.RxHelper;
import com.priderex.xchat_android_core.utils.net.ServerException;
import com.priderex.xchat_android_library.network.client.HttpManager;
import com.priderex.xchat_android_library.utils.NetworkUtils;

import io.reactivex.functions.Function;
import io.reactivex.Single;

import java.util.Map;

import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * <p> 网络请求 </p>
 */
public class AliPayModel extends BaseModel {

    private static final String TAG = "AliPayModel";

    /**
     * Proxy built by HttpManager from the annotated Api interface; it is created once, because the
     * model itself is a single shared instance.
     */
    private Api api = HttpManager.create(Api.class);
    /**
     * Sent as chargeSource with every umspay request. It is public and mutable, so a caller
     * changing it affects all later requests on the shared instance.
     */
    public int chargeSource = 2;

    /**
     * Holder idiom: Helper's static field is initialized by class loading the first time get()
     * touches Helper, which makes creation lazy and one-time.
     */
    public static AliPayModel get() {
        return Helper.INSTANCE;
    }

    /**
     * Private, so get() is the only way to obtain the model.
     */
    private AliPayModel() {
    }

    /**
     * 请求支付宝下单
     */
    public Single<Map<String, String>> requestAliPay(Activity activity, String chargeProdId) {
        // The uid, ticket and IP are read when requestAliPay is called, not when the Single is
        // subscribed.
        return api.requestAilPayOrder(String.valueOf(AuthModel.get().getCurrentUid()),
                chargeProdId,
                "alipay",
                NetworkUtils.getIpAddress(activity),
                AuthModel.get().getTicket()).flatMap(new Function<ServiceResult<String>, Single<Map<String, String>>>() {
                    @Override
                    public Single<Map<String, String>> apply(ServiceResult<String> stringServiceResult) {
                        // A null response becomes an error with no message.
                        if (stringServiceResult == null) {
                            return Single.error(new Throwable());
                        }
                        if (stringServiceResult.isSuccess()) {
                            // payV2 blocks until the Alipay flow ends; true asks the SDK to show
                            // its loading view. The returned map (resultStatus, result, memo) is
                            // what AliPayResult parses.
                            PayTask pay = new PayTask(activity);
                            String payString = stringServiceResult.getData();
                            Map<String, String> result = pay.payV2(payString, true);
                            Log.e(TAG, "requestAliPay: alipay result map: " + result);
                            return Single.just(result);
                        } else {
                            // Callers can tell this case apart by exception type, and the server's
                            // message and code travel with it.
                            if (stringServiceResult.getCode() == 60011) { //需要实名认证
                                return Single.error(new NotRealNameYetException(stringServiceResult.getMessage(), stringServiceResult.getCode()));
                            } else {
                                // Any other failure carries only the server message, without the
                                // code.
                                return Single.error(new Throwable(stringServiceResult.getMessage()));
                            }
                        }
                    }
                }).compose(RxHelper.handleSchedulers());
    }

    /**
     * 请求 umspay 下单，返回支付参数 JSON
     */
    public Single<String> requestUmspayApply(String payChannel, long roomId, String chargeProdId) {
        // chargeSource is taken from the field at call time, and roomId is sent under the name
        // roomUid.
        return api.requestUmspayApply(payChannel, chargeSource, roomId, chargeProdId)
                .map(new Function<ServiceResult<Object>, String>() {
                    @Override
                    public String apply(ServiceResult<Object> stringServiceResult) throws Exception {
                        // Success here is code 200, unlike isSuccess() above. Exceptions thrown
                        // inside map reach subscribers as error signals.
                        if (stringServiceResult.getCode() == 200) {
                            Object data = stringServiceResult.getData();
                            //  返回结果
                            if (payChannel.equals("ums_wx")) {
                                String dataStr = JSON.toJSONString(data);
                                JSONObject jsonObject = JSON.parseObject(dataStr);
                                return JSON.toJSONString(jsonObject.get("appPayRequest"));
                            } else {
                                // Every other channel gets the whole data object as JSON.
                                return JSON.toJSONString(data);
                            }
                        } else {
                            if (60011 == stringServiceResult.getCode()) { //需要实名认证
                                throw new NotRealNameYetException(stringServiceResult.getMessage(), stringServiceResult.getCode());
                            } else {
                                // ServerException keeps the server code so callers can branch on
                                // it.
                                throw new ServerException(stringServiceResult.getMessage(), stringServiceResult.getCode());
                            }
                        }
                    }
                }).compose(RxHelper.handleSchedulers());
    }


    /**
     * Both endpoints are POSTs that send every parameter as a query string.
     */
    interface Api {
        /**
         * 支付宝下单
         */
        @POST("/api/web/charge/pay/apply")
        Single<ServiceResult<String>> requestAilPayOrder(@Query("uid") String uid,
                                                          @Query("chargeProdId") String chargeProdId,
                                                          @Query("payChannel") String payChannel,
                                                          @Query("clientIp") String clientIp,
                                                          @Query("ticket") String ticket);

        @POST("/api/web/charge/umspay/apply")
        Single<ServiceResult<Object>> requestUmspayApply(
                @Query("payChannel") String payChannel,
                @Query("chargeSource") int chargeSource,
                @Query("roomUid") long roomUid,
                @Query("chargeProdId") String chargeProdId);
    }

    /**
     * Holds the singleton so that it is built only when get() first runs.
     */
    private static final class Helper {
        public static final AliPayModel INSTANCE = new AliPayModel();

        private Helper() {

        }
    }
}
