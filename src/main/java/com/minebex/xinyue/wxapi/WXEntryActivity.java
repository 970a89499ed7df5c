/*
 * Receives callbacks routed from WeChat. On creation and on each new intent, the intent is passed
 * to the IWXAPI built in onCreate, which calls back onReq or onResp on this activity. Show-message
 * requests have their message logged. Mini-program launch responses become a WXPayRspEvent on the
 * default EventBus, with code 0 when extMsg is "0000" and -3 otherwise. Both callbacks end by
 * finishing the activity. onCreate must run before onNewIntent, which uses the api field that
 * onCreate sets.
 */
package com.minebex.xinyue.wxapi;

import android.content.Intent;
import android.os.Bundle;

import cn.sharesdk.wechat.utils.WechatHandlerActivity;

import com.priderex.xchat_android_core.pay.event.WXPayRspEvent;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelmsg.ShowMessageFromWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.mm.opensdk.utils.Log;

import org.greenrobot.eventbus.EventBus;

public class WXEntryActivity extends WechatHandlerActivity implements IWXAPIEventHandler {

    /**
     * Set in onCreate and reused by onNewIntent, and null until onCreate has run.
     */
    private IWXAPI wxApi;
    private static final String LOG_TAG = WXEntryActivity.class.getSimpleName();

    private void showMessage(ShowMessageFromWX.Req req) {
        WXMediaMessage mediaMessage = req.message;
        Log.d(LOG_TAG, "goToShowMsg:" + mediaMessage);
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Built before handleIntent below, since handleIntent dispatches to onReq or onResp
        // through this object.
        wxApi = WXAPIFactory.createWXAPI(this, "WX_APP_ID_PLACEHOLDER", false);
        try {
            Intent intent = getIntent();
            wxApi.handleIntent(intent, this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.d(LOG_TAG, "onDestroy");
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent calls return this newest intent rather than the
        // launching one.
        setIntent(intent);
        wxApi.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq baseReq) {
        Log.d(LOG_TAG, "onReq: " + baseReq.getType());
        switch (baseReq.getType()) {
            case ConstantsAPI.COMMAND_SHOWMESSAGE_FROM_WX:// 微信发送过来的消息
                // The cast holds only because this type was matched first.
                showMessage((ShowMessageFromWX.Req) baseReq);
                break;
        }

        // Runs for every request type, matched or not, so unhandled requests also close the
        // activity.
        finish();
    }

    @Override
    public void onResp(BaseResp resp) {
        Log.d(LOG_TAG, "onResp: " + resp.getType());

        int type = resp.getType();

        // 小程序支付回应
        if (ConstantsAPI.COMMAND_LAUNCH_WX_MINIPROGRAM == type) {
            WXLaunchMiniProgram.Resp launchMiniProResp = (WXLaunchMiniProgram.Resp) resp;
            String transaction = launchMiniProResp.extMsg;
            if ("0000".equals(transaction)) {
                EventBus.getDefault().post(new WXPayRspEvent(0, resp.errStr));
            } else {
                // A null errStr is posted as an empty string on this failure path, while the
                // success path passes errStr unchanged, possibly null.
                String errStr = resp.errStr == null ? "" : resp.errStr;
                EventBus.getDefault().post(new WXPayRspEvent(-3, errStr));
            }
        }

        finish();
    }
}
