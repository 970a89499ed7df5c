/*
 * Starts a payment for the channel passed in the launch extras and returns the outcome to the
 * caller through setResult. onCreate reads the extras, shows a loading overlay, then dispatches.
 * alipay goes to AliPayModel. wx and wx_mini go through the WeChat SDK to WeChatPayModel or
 * SandPayModel. fast_pay goes to UnionPayModel, either to fetch an order or to pay it. Most
 * outcomes end in back(), which attaches a PaymentResult and finishes. The fast_pay steps share
 * state through the UnionPayModel singleton, so the order fetch must run before the payment.
 */
package com.priderex.xchat_android_core.pay;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.widget.TextView;
import android.widget.Toast;

import app.init.ColorUtils;

import com.priderex.xchat_android_core.R;
import com.priderex.xchat_android_core.pay.bean.BankCardBean;
import com.priderex.xchat_android_core.pay.bean.NotRealNameYetException;
import com.priderex.xchat_android_core.pay.bean.PaymentResult;
import com.priderex.xchat_android_core.pay.bean.UnionPayOrder;
import com.priderex.xchat_android_core.pay.event.UMSWXCallBack;
import com.priderex.xchat_android_core.pay.model.SandPayModel;
import com.priderex.xchat_android_core.pay.model.UnionPayModel;
import com.priderex.xchat_android_core.pay.model.alipay.AliPayModel;
import com.priderex.xchat_android_core.pay.model.alipay.AliPayResult;
import com.priderex.xchat_android_core.pay.model.wechatpay.WeChatPayModel;
import com.priderex.xchat_android_core.pay.view.IPaymentView;
import com.priderex.xchat_android_library.utils.ListUtils;
import com.priderex.xchat_android_library.utils.ToastUtils;
import com.pay.paytypelibrary.base.OrderInfo;
import com.tencent.mars.xlog.Log;
import com.tencent.mm.opensdk.constants.Build;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.BiConsumer;

import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PaymentActivity extends Activity implements IPaymentView, IWXAPIEventHandler {

    public final static String KEY_CHARGE_PRODUCT_ID = "key_charge_product_id";
    public final static String KEY_CHANNEL = "key_channel";
    public final static String KEY_PAYMENT_PASSWORD = "key_payment_passowrd";
    public final static String KEY_PAY_RESULT = "key_pay_result";
    /**
     * When false, the "wx" channel pays through SandPayModel instead of WeChatPayModel; a missing
     * extra counts as true.
     */
    public final static String KEY_APP_PAY = "key_app_pay";
    /**
     * 是要获取支付订单还是立即支付
     */
    public static final String KEY_WANNA_GET_ORDER = "key_wanna_get_order";

    /**
     * Callers match this in onActivityResult and read the PaymentResult stored under
     * KEY_PAY_RESULT from the returned intent.
     */
    public final static int REQUEST_CODE_PAY = 1000;
    private final static String TAG = "PaymentActivity";
    private String chargeProdId;
    private String channel;
    private String paymentPassword;
    private boolean wannaGetOrder;
    private boolean isAppPay = true;
    /**
     * Only the two WeChat flows add their subscriptions here, so disposing in onDestroy stops just
     * their pending callbacks.
     */
    protected CompositeDisposable mCompositeDisposable = new CompositeDisposable();
    /**
     * Created only for the wx and wx_mini channels; it stays null for every other channel.
     */
    private IWXAPI api;

    /**
     * Returns the launching intent itself as result data, so the caller gets its own extras back
     * plus the result. The result code is always RESULT_OK, so success or failure has to be read
     * from the PaymentResult code: for example "-1" on failure, "-100" after an order fetch,
     * "-101" after a union payment, or an Alipay status such as "9000".
     */
    private void back(String code, String msg) {
        getIntent().putExtra(KEY_PAY_RESULT, new PaymentResult(code, msg));
        setResult(Activity.RESULT_OK, getIntent());
        finish();
    }

    /**
     * 用 App 支付接口 (与不带 KEY_APP_PAY 启动时相同)。
     */
    public static void start(Activity activity, String channel, String chargeProdId) {
        // Same as the four-argument start with useAppPayApi set to true.
        start(activity, channel, chargeProdId, true);
    }

    public static void start(Activity activity, String channel, String chargeProdId, boolean useAppPayApi) {
        Intent intent = new Intent(activity, PaymentActivity.class);
        intent.putExtra(KEY_CHANNEL, channel);
        intent.putExtra(KEY_CHARGE_PRODUCT_ID, chargeProdId);
        intent.putExtra(KEY_APP_PAY, useAppPayApi);
        activity.startActivityForResult(intent, REQUEST_CODE_PAY);
        // Zero transition animations make the overlay appear without any visible switch of
        // screens.
        activity.overridePendingTransition(0, 0);
    }

    /**
     * Sends no product id and sets KEY_WANNA_GET_ORDER to false. With fast_pay this makes onCreate
     * call requestUnionPay, which needs the order and card that an earlier requestUnionPayOrder
     * stored.
     */
    public static void startToPay(Activity activity, String channel, String paymentPassword) {
        Intent intent = new Intent(activity, PaymentActivity.class);
        intent.putExtra(KEY_CHANNEL, channel);
        intent.putExtra(KEY_WANNA_GET_ORDER, false);
        intent.putExtra(KEY_PAYMENT_PASSWORD, paymentPassword);
        activity.startActivityForResult(intent, REQUEST_CODE_PAY);
        activity.overridePendingTransition(0, 0);
    }


    @Override
    public void getChargeOrOrderInfoFail(String msg) {
        // Every generic failure reaches the caller as code "-1", carrying the error message.
        Log.e(TAG, "getChargeOrOrderInfoFail: " + msg);
        Toast.makeText(this, "发起充值失败," + msg, Toast.LENGTH_SHORT).show();
        back("-1", msg);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getIntent() != null) {
            channel = getIntent().getStringExtra(KEY_CHANNEL);
            chargeProdId = getIntent().getStringExtra(KEY_CHARGE_PRODUCT_ID);
            // The default is true, so only startToPay's explicit false selects the payment step
            // for fast_pay.
            wannaGetOrder = getIntent().getBooleanExtra(KEY_WANNA_GET_ORDER, true);
            paymentPassword = getIntent().getStringExtra(KEY_PAYMENT_PASSWORD);
            isAppPay = getIntent().getBooleanExtra(KEY_APP_PAY, true);
        }

        // Registered before any request starts, so a UMSWXCallBack can close the activity at any
        // point; it is unregistered in onDestroy.
        EventBus.getDefault().register(this);
        // The entire content view is one centered text on a translucent black background, which
        // serves as the loading overlay.
        TextView textView = new TextView(this);
        textView.setText("加载中...");
        textView.setGravity(Gravity.CENTER);
        textView.setTextColor(ColorUtils.getColor2(R.color.white));
        textView.setBackgroundColor(ColorUtils.getColor2(R.color.color_black_000000_88_transparent));
        setContentView(textView);

        // With no channel, or with an unknown one via the default branch, no request starts and
        // the activity stays open without setting a result.
        if (channel == null) {
            return;
        }

        switch (channel) {
            case "alipay":
                requestAliPay(this, chargeProdId);
                break;
            case "wx":
            case "wx_mini":
                api = WXAPIFactory.createWXAPI(this, "WECHAT_APP_ID_PLACEHOLDER");
                api.registerApp("WECHAT_APP_ID_PLACEHOLDER");
                // Hands the launching intent to the SDK, which calls onReq or onResp on this
                // handler when the intent carries a WeChat message.
                api.handleIntent(getIntent(), this);
                // Routing: "wx" with app pay calls WeChatPayModel with isSmallPro false, "wx"
                // without app pay uses SandPayModel, and "wx_mini" calls WeChatPayModel with
                // isSmallPro true.
                if (channel.equals("wx")) {
                    if (isAppPay) {
                        requestWeChatPay(this, false, chargeProdId, api);
                    } else {
                        requestWeChatPayWithSand(this, chargeProdId, api);
                    }
                } else {
                    requestWeChatPay(this, true, chargeProdId, api);
                }
                break;
            case "fast_pay":
                if (wannaGetOrder) {
                    requestUnionPayOrder(chargeProdId);
                } else {
                    requestUnionPay(paymentPassword);
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        mCompositeDisposable.dispose();
    }

    /**
     * 处理支付回调
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventRestart(UMSWXCallBack event) {
        // Finishes without calling setResult, so unless back already ran, the caller receives
        // RESULT_CANCELED.
        finish();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Keeps getIntent current so that back() attaches the result to the latest intent; this
        // intent is not passed to handleIntent.
        setIntent(intent);
    }

    @Override
    public void onReq(BaseReq baseReq) {

    }

    @Override
    public void onResp(BaseResp resp) {
        Log.i(TAG, "onPayFinish, errCode = " + resp.errCode + ", errorStr = " + resp.errStr);

        // Only pay responses produce a result: errCode becomes the result code and errStr the
        // message.
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            back(String.valueOf(resp.errCode), resp.errStr);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @SuppressLint("CheckResult")
    public void requestAliPay(Activity activity, String chargeProdId) {
        AliPayModel.get().requestAliPay(activity, chargeProdId).subscribe((map, throwable) -> {
            if (throwable == null) {
                requestAliPaySuccess(new AliPayResult(map));
            } else {
                // The not-real-name error returns its own code and message with no toast; every
                // other error shows a toast and returns "-1".
                if (throwable instanceof NotRealNameYetException) {
                    NotRealNameYetException exception = (NotRealNameYetException) throwable;
                    back(String.valueOf(exception.getCode()), exception.getMessage());
                } else {
                    throwable.printStackTrace();
                    getChargeOrOrderInfoFail(throwable.getMessage());
                }
            }
        });
    }

    @Override
    public void requestAliPaySuccess(AliPayResult aliPayResult) {
        com.priderex.xchat_android_core.pay.model.alipay.AliPayResponseResult resultInfo = aliPayResult.getResult();
        String resultStatus = aliPayResult.getResultStatus();
        // Maps the status to display text; an unmapped status gives null.
        String result = AliPayResult.resultStatusMap.get(resultStatus);
        // Both branches toast, and the default branch falls back to a fixed text when no mapping
        // exists. Either way back sends the raw status, so "9000" returns ("9000", its mapped
        // text) and an unmapped status returns a null message.
        switch (resultStatus) {
            case "9000":
                ToastUtils.showToast(result);
                break;
            default:
                if (result != null) {
                    ToastUtils.showToast(result);
                } else {
                    ToastUtils.showToast("充值失败~");
                }
                break;
        }
        back(resultStatus, result);
    }

    @SuppressLint("CheckResult")
    public void requestUnionPay(String paymentPassword) {
        // Reads the order and card that requestUnionPayOrder cached. If either is missing, it
        // returns without a result and the loading overlay stays up.
        UnionPayOrder unionPayOrder = UnionPayModel.getInstance().getUnionPayOrder();
        if (unionPayOrder == null) {
            return;
        }
        BankCardBean bankCardBean = UnionPayModel.getInstance().getSelectedBankInfo();
        if (bankCardBean == null) {
            return;
        }
        UnionPayModel.getInstance().unionPay(unionPayOrder.getOrderNo(), String.valueOf(bankCardBean.getRecordId()),
                paymentPassword).subscribe((chargeResultBean, throwable) -> {
            if (throwable == null) {
                // Success is reported as code "-101" with an empty message.
                back(String.valueOf(-101), "");
            } else {
                getChargeOrOrderInfoFail(throwable.getMessage());
            }
        });
    }

    @SuppressLint("CheckResult")
    public void requestUnionPayOrder(String chargeProdId) {
        UnionPayModel.getInstance().requestUnionPay(chargeProdId)
                .flatMap(unionPayOrder -> {
                    if (unionPayOrder == null) {
                        return Single.error(new Throwable("data is null"));
                    }
                    List<BankCardBean> cardInfos = unionPayOrder.getCardInfos();
                    if (cardInfos == null || cardInfos.size() <= 0) {
                        return Single.error(new Throwable("card info is null"));
                    }
                    return Single.just(unionPayOrder);
                })
                .subscribe((unionPayOrder, throwable) -> {
                    if (throwable == null) {
                        UnionPayModel.getInstance().setUnionPayOrder(unionPayOrder);
                        if (!ListUtils.isEmpty(unionPayOrder.getCardInfos())) {
                            // Every card flagged as default overwrites the selection, so with
                            // several defaults the last one wins.
                            for (BankCardBean bankCardBean : unionPayOrder.getCardInfos()) {
                                if (bankCardBean.isDefaultPaymentCard()) {
                                    UnionPayModel.getInstance().setSelectedBankInfo(bankCardBean);
                                }
                            }
                            // Falls back to the first card only when the model holds no selection,
                            // and that selection can be one kept from an earlier call.
                            if (UnionPayModel.getInstance().getSelectedBankInfo() == null) {
                                UnionPayModel.getInstance().setSelectedBankInfo(unionPayOrder.getCardInfos().get(0));
                            }
                        }
                        // "-100" tells the caller the order and card are now cached, so the
                        // payment step can follow through startToPay.
                        back(String.valueOf(-100), "");
                    } else {
                        // A FailReasonException passes its own code and message through; any other
                        // error becomes "-1".
                        if (throwable instanceof FailReasonException) {
                            FailReasonException exception = (FailReasonException) throwable;
                            back(String.valueOf(exception.getCode()), exception.getMessage());
                        } else {
                            getChargeOrOrderInfoFail(throwable.getMessage());
                        }
                    }
                });
    }

    @SuppressLint("CheckResult")
    public void requestUMSAliPay(Activity activity, String chargeProdId) {

    }

    @SuppressLint("CheckResult")
    public void requestUMSVX(Activity activity, String chargeProdId) {

    }

    public void requestWeChatPay(Activity activity, boolean isSmallPro, String chargeProdId, IWXAPI api) {
        // A missing WeChat app, or one whose supported API level is below the pay level, ends
        // immediately with "-1".
        boolean isWXAppInstalled = api.getWXAppSupportAPI() >= Build.PAY_SUPPORTED_SDK_INT;

        if (isWXAppInstalled) {
            mCompositeDisposable.add(WeChatPayModel.get().requestWeChatPay(activity, isSmallPro, chargeProdId, api)
                    .subscribe(new BiConsumer<Boolean, Throwable>() {
                        @Override
                        public void accept(Boolean aliPayResult, Throwable throwable) throws Exception {
                            // Registers the app id again before handling the outcome.
                            api.registerApp("WECHAT_APP_ID_PLACEHOLDER");
                            if (throwable == null) {
                                requestWeChatPaySuccess(aliPayResult);
                            } else {
                                if (throwable instanceof NotRealNameYetException) {
                                    NotRealNameYetException exception = (NotRealNameYetException) throwable;
                                    back(String.valueOf(exception.getCode()), exception.getMessage());
                                } else {
                                    throwable.printStackTrace();
                                    getChargeOrOrderInfoFail(throwable.getMessage());
                                }
                            }
                        }
                    }));
        } else {
            back("-1", "未安装微信");
        }
    }

    @Override
    public void requestWeChatPaySuccess(boolean aliPayResult) {
        Log.e(TAG, "requestWeChatPaySuccess: " + aliPayResult);
        finish();
    }

    public void requestWeChatPayWithSand(Activity activity, String chargeProdId, IWXAPI api) {
        boolean isWXAppInstalled = api.getWXAppSupportAPI() >= Build.PAY_SUPPORTED_SDK_INT;
        if (isWXAppInstalled) {
            // observeOn main keeps startWxpay and the later UI or result calls on the main thread.
            mCompositeDisposable.add(SandPayModel.INSTANCE.requestPay(activity, chargeProdId)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(bean -> {
                        WeChatPayModel.startWxpay(activity, bean);
                        // Treats a successful hand-off of the order to startWxpay as success and
                        // closes the overlay.
                        requestWeChatPaySuccess(true);
                    }, throwable -> {
                        if (throwable instanceof com.priderex.xchat_android_core.pay.bean.NotRealNameYetException) {
                            Log.e(TAG, "requestWeChatPayWithSand: " + throwable.getMessage());
                            // A not-real-name error is always reported with the fixed code
                            // "60011", not the code carried by the exception.
                            back("60011", throwable.getMessage());
                        } else {
                            getChargeOrOrderInfoFail(throwable.getMessage());
                        }
                    }));
        } else {
            back("-1", "未安装微信");
        }
    }
}
