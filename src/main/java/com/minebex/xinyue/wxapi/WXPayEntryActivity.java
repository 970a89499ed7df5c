package com.minebex.xinyue.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.priderex.xchat_android_core.pay.event.UMSWXCallBack;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.mm.opensdk.utils.Log;

import org.greenrobot.eventbus.EventBus;

/**
 * WeChat hands the result of an app payment to <applicationId>.wxapi.WXPayEntryActivity. The result
 * is posted as UMSWXCallBack, which the pay screens (PaymentActivity, ChargeActivity) wait for.
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    private static final String LOG_TAG = WXPayEntryActivity.class.getSimpleName();

    private IWXAPI wxApi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        wxApi = WXAPIFactory.createWXAPI(this, "WECHAT_APP_ID_PLACEHOLDER");
        try {
            // false when the intent carries no WeChat response: nothing to hand on.
            if (!wxApi.handleIntent(getIntent(), this)) {
                finish();
            }
        } catch (Exception e) {
            e.printStackTrace();
            finish();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        wxApi.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq baseReq) {
        finish();
    }

    @Override
    public void onResp(BaseResp resp) {
        Log.d(LOG_TAG, "onPayFinish, errCode = " + resp.errCode + ", errStr = " + resp.errStr);
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            // 0 paid, -2 cancelled by the user, anything else failed.
            if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
                EventBus.getDefault().post(new UMSWXCallBack("支付成功", true));
            } else if (resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL) {
                EventBus.getDefault().post(new UMSWXCallBack("支付取消"));
            } else {
                EventBus.getDefault().post(new UMSWXCallBack("支付失败"));
            }
        }
        finish();
    }
}
