/*
 * Exposes native app features to pages in a WebView through @JavascriptInterface methods. Getters
 * return strings or ints straight to JavaScript: the login ticket, uid, app version, channel,
 * device details and current room uid. Actions that open screens are posted through handler, and
 * closeWebView uses runOnUiThread instead. initNav does not act by itself: it parses the page's
 * JSON into WebJsBeanInfo and posts a WebJsEvent on RxBus for the host activity. startRecode and
 * stopRecode are meant to be called in that order; they share recorder and recordFile, and
 * stopRecode uploads the recording and returns its address.
 */
package com.priderex.duanhun.ui.webview;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Environment;
import android.os.Handler;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.priderex.duanhun.AppNavigator;
import com.priderex.duanhun.avroom.activity.AVRoomActivity;
import com.priderex.duanhun.decoration.view.DecorationStoreActivity;
import com.priderex.duanhun.ui.im.ImActionRouter;
import com.priderex.duanhun.ui.im.avtivity.NimP2PMessageActivity;
import com.priderex.duanhun.ui.pay.activity.RechargeActivity;
import com.priderex.duanhun.ui.widget.ShareDialog;
import com.priderex.xchat_android_core.auth.AuthModel;
import com.priderex.xchat_android_core.file.FileModel;
import com.priderex.xchat_android_core.manager.AvRoomDataManager;
import com.priderex.xchat_android_core.room.bean.RoomInfo;
import com.priderex.xchat_android_core.web.bean.WebJsBeanInfo;
import com.priderex.xchat_android_library.record.ExtAudioRecorder;
import com.priderex.xchat_android_library.record.RecordConfig;
import com.priderex.xchat_android_library.rx.bus.RxBus;
import com.priderex.xchat_android_library.utils.ChannelUtils;
import com.priderex.xchat_android_library.utils.DeviceIdUtils;
import com.priderex.xchat_android_library.utils.AppVersionUtils;
import com.priderex.xchat_android_library.utils.CarrierUtils;
import com.priderex.xchat_android_library.utils.ToastUtils;
import com.priderex.xchat_android_library.utils.VersionCodeUtils;
import com.priderex.xchat_android_library.utils.config.BasicConfig;
import com.netease.nim.uikit.common.util.log.sdk.wrapper.AbsNimLog;
import com.tencent.mars.xlog.Log;

import java.io.File;

public class WebJsBridge {

    private static final String TAG = "OooOo";

    private WebView webView;
    private Activity activity;
    /**
     * Optional dialog host; when it is set, closeWebView dismisses it instead of finishing the
     * activity.
     */
    private WebViewDialogFragment jsCallback;
    /**
     * Value returned by getPosition; the host sets it before the page loads.
     */
    private int position;
    /**
     * Set by startRecode and read by stopRecode, which returns null if no recording was ever
     * started.
     */
    private ExtAudioRecorder recorder;
    private File recordFile;

    /**
     * Created in the constructor, so posted Runnables run on that thread's looper;
     * CommonWebViewActivity builds the bridge on the main thread, where screen launches belong.
     */
    private Handler handler;

    public WebJsBridge(WebView webView, Activity activity) {
        handler = new Handler();
        this.webView = webView;
        this.activity = activity;
    }

    public void setJsCallback(WebViewDialogFragment jsCallback) {
        this.jsCallback = jsCallback;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    private void openRecharge() {
        RechargeActivity.Companion.start(activity);
    }

    private void openDecorationStore(int position) {
        // Positions from the page are one-based: a page passing 1 opens the store at index 0.
        DecorationStoreActivity.launchAtPosition(activity, AuthModel.get().getCurrentUid(), position - 1);
    }

    private void openUserProfile(long uid) {
        AppNavigator.showUserProfile(activity, uid);
    }

    private void openRoomById(long uid) {
        AVRoomActivity.launchWithUid(activity, uid);
    }

    private void showShareDialog() {
        ShareDialog dialog = new ShareDialog(activity);
        dialog.setType(4);
        dialog.show();
    }

    /**
     * 得到ticket
     */
    @JavascriptInterface
    public String getTicket() {
        // Returns the current login ticket from AuthModel to the calling page.
        return AuthModel.get().getTicket();
    }

    /**
     * 获取到UID
     */
    @JavascriptInterface
    public String getUid() {
        // Returned as text because a JavaScript number cannot represent every long exactly.
        return String.valueOf(AuthModel.get().getCurrentUid());
    }

    /**
     * 返回app版本号
     */
    @JavascriptInterface
    public String getAppVersion() {
        return AppVersionUtils.getVersionName(activity.getApplicationContext());
    }

    /**
     * 返回渠道
     */
    @JavascriptInterface
    public String getChannel() {
        return ChannelUtils.getChannelName();
    }

    /**
     * 得到设备ID
     */
    @JavascriptInterface
    public String getDeviceId() {
        return DeviceIdUtils.getDeviceId(BasicConfig.INSTANCE.getAppContext());
    }

    /**
     * 获取手机的信息
     */
    @JavascriptInterface
    public String getDeviceInfo() {
        // Every value goes in as a string, with numbers converted through String.valueOf, and the
        // object returns to the page as JSON text.
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("os", "android");
        jsonObject.put("osVersion", android.os.Build.VERSION.RELEASE);
        jsonObject.put("app", "tutu");
        jsonObject.put("ispType", String.valueOf(CarrierUtils.getCarrierType(activity.getApplicationContext())));
        jsonObject.put("netType", String.valueOf(CarrierUtils.getSimSlot(activity.getApplicationContext())));
        jsonObject.put("model", CarrierUtils.getDeviceModel());
        jsonObject.put("appVersion", AppVersionUtils.getVersionName(activity.getApplicationContext()));
        jsonObject.put("appVersionCode", String.valueOf(VersionCodeUtils.getVersionCode(activity.getApplicationContext())));
        jsonObject.put("deviceId", DeviceIdUtils.getDeviceId(activity.getApplicationContext()));
        jsonObject.put("channel", ChannelUtils.getChannelName());
        return jsonObject.toJSONString();
    }

    @JavascriptInterface
    public String getPosition() {
        return String.valueOf(position);
    }

    @JavascriptInterface
    public String getRoomUid() {
        // Returns null both when no room is open and when the room uid is 0, so the page cannot
        // tell the two cases apart.
        RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        if (roomInfo != null) {
            long roomId = roomInfo.getUid();
            return roomId != 0 ? String.valueOf(roomId) : null;
        } else {
            return null;
        }
    }

    /**
     * 返回BasicConfig的检查状态(1为是,0为否)
     */
    @JavascriptInterface
    public int loadingStatus() {
        boolean check = BasicConfig.INSTANCE.isCheck();
        // Returns 1 when BasicConfig reports check mode and 0 otherwise.
        return check ? 1 : 0;
    }

    /**
     * 人脸识别入口,目前只打印日志
     */
    @JavascriptInterface
    public void openFaceLiveness(String verifyToken) {
        Log.d(TAG, "openFaceLiveness() called");
    }

    /**
     * 开始调用录音功能
     */
    @JavascriptInterface
    public boolean startRecode() {
        // Uncompressed recording, matching the .wav name given to the file below.
        RecordConfig recordConfig = new RecordConfig.Builder()
                .setUncompressed(true)
                .build();
        recorder = new ExtAudioRecorder(recordConfig);

        // Recordings go in a wewawa folder under the app's external music directory; mkdir creates
        // only that last folder, and its result is only logged.
        File myRecAudioDir = new File(activity.getApplicationContext().getExternalFilesDir(Environment.DIRECTORY_MUSIC).getAbsolutePath() + File.separator + "wewawa");
        if (!myRecAudioDir.exists()) {
            boolean mkdirResult = myRecAudioDir.mkdir();
            Log.e(TAG, "startRecode: mkdirResult: " + mkdirResult);
        }

        // A timestamped name such as wewawa-<millis>.wav keeps successive recordings apart.
        recordFile = new File(myRecAudioDir.getAbsolutePath(), "wewawa" + "-" + System.currentTimeMillis() + ".wav");
        Log.i(TAG, "startRecode: myRecAudioFile path: " + recordFile.getAbsolutePath());

        recorder.setOutputFile(recordFile.getAbsolutePath());
        recorder.prepare();
        recorder.start(); //开始录音

        // Returns true once recording has started; errors from prepare or start are not caught
        // here.
        return true;
    }

    /**
     * 停止录音并上传录音文件
     *
     * @return 返回上传后的地址
     */
    @JavascriptInterface
    public String stopRecode() {
        if (recorder != null && recordFile != null) {
            // The recorder is stopped and released before the upload so the file is complete.
            recorder.stop();
            recorder.release();

            // blockingGet holds the JavaScript caller's thread until the upload finishes, so the
            // page gets the address as the return value; an upload error is rethrown and the local
            // file is kept.
            String url = FileModel.get().uploadFile(recordFile.getAbsolutePath()).blockingGet();

            // The local copy is removed after the upload; the result of delete is ignored.
            recordFile.delete();
            Log.i(TAG, "stopRecord: url: " + url);

            return url;
        }
        return null;
    }

    /**
     * 打开充值界面
     */
    @JavascriptInterface
    public void openChargePage() {
        if (activity == null) {
            return;
        }
        // Screen launches are posted to handler instead of running on the JavaScript bridge
        // thread.
        handler.post(() -> openRecharge());
    }

    /**
     * 打开装扮商城
     */
    @JavascriptInterface
    public void openDecorateMallPage(int position) {
        // Zero and negative positions are ignored because the store index is position minus 1.
        if (position <= 0) {
            return;
        }
        handler.post(() -> openDecorationStore(position));
    }

    /**
     * 打开钱包,目前只打印日志
     */
    @JavascriptInterface
    public void openPurse() {
        AbsNimLog.i(TAG, "openPurse：");
    }

    /**
     * 打开个人中心
     */
    @JavascriptInterface
    public void openPersonPage(String uid) {
        AbsNimLog.i(TAG, "openPersonPage：" + uid);
        // For an empty or non-numeric id such as "12a", the parse is skipped or the exception is
        // only printed, and no screen opens.
        if (!TextUtils.isEmpty(uid)) {
            try {
                long targetUid = Long.parseLong(uid);
                handler.post(() -> openUserProfile(targetUid));
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 打开房间
     */
    @JavascriptInterface
    public void openRoom(String roomId) {
        AbsNimLog.i(TAG, "openRoom：" + roomId);
        if (!TextUtils.isEmpty(roomId)) {
            try {
                long targetRoomId = Long.parseLong(roomId);
                handler.post(() -> openRoomById(targetRoomId));
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 关闭WebView所在的弹窗,没有弹窗时关闭界面
     */
    @JavascriptInterface
    public void closeWebView() {
        // Finishing or dismissing has to happen on the UI thread, which is why runOnUiThread is
        // used.
        if (activity == null || webView == null) {
            return;
        }
        AbsNimLog.i(TAG, "getUid..........................");
        Activity currentActivity = activity;
        currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // CommonWebViewActivity never calls setJsCallback, so in that activity the call
                // finishes the activity.
                if (jsCallback != null) {
                    jsCallback.dismiss();
                } else {
                    currentActivity.finish();
                }
            }
        });
    }

    /**
     * 复制到剪切板
     *
     * @param uid 要复制的文本
     */
    @JavascriptInterface
    public void clipboardToPhone(String uid) {
        if (activity != null) {
            ClipboardManager myClipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
            // Copies the text under the label text and shows a success toast; nothing happens if
            // the clipboard service is unavailable.
            ClipData myClip = ClipData.newPlainText("text", uid);
            if (myClipboard != null) {
                myClipboard.setPrimaryClip(myClip);
                ToastUtils.showToast("复制成功!");
            }
        }
    }

    /**
     * 初始化导航(设置导航栏功能)
     *
     * @param data 导航栏的内容
     */
    @JavascriptInterface
    public void initNav(String data) {
        // Parses the page's nav JSON; the host activity receives it through RxBus and shows the
        // matching title-bar entry in onWebJsEvent.
        WebJsBeanInfo webJsBeanInfo = JSON.parseObject(data, WebJsBeanInfo.class);
        WebJsEvent webJsEvent = new WebJsEvent();
        webJsEvent.setInfo(webJsBeanInfo);
        RxBus.getInstance().post(webJsEvent);
    }

    /**
     * 跳转到指定界面
     *
     * @param data 跳转的数据
     */
    @JavascriptInterface
    public void jumpAppointPage(String data) {
        Log.e(TAG, "jumpAppointPage: " + data);
        WebJsBeanInfo.DataBean dataBean = JSON.parseObject(data, WebJsBeanInfo.DataBean.class);
        // Routes the same way as the activity's type 3 entry, but the page's JSON drives it
        // directly.
        ImActionRouter.dispatchAction(activity, dataBean.getRouterType(), String.valueOf(dataBean.getRouterVal()));
    }

    /**
     * 打开与指定用户的私聊
     */
    @JavascriptInterface
    public void contactSomeOne(String uid) {
        // Opens a one-to-one chat with the given uid string, passed on unchanged.
        NimP2PMessageActivity.start(activity, uid);
    }

    /**
     * 打开分享
     */
    @JavascriptInterface
    public void openSharePage() {
        Log.e(TAG, "openSharePage: ");
        if (activity == null) {
            return;
        }
        // Shows a share dialog with no action listener set, unlike the one the activity's share
        // icon opens.
        handler.post(this::showShareDialog);
    }
}
