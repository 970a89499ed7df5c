package com.priderex.duanhun.application;

import android.content.pm.ApplicationInfo;
import android.os.Build;
import android.text.TextUtils;

import com.liulishuo.filedownloader.FileDownloader;
import com.microquation.linkedme.android.LinkedME;
import com.mob.MobSDK;
import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.api.UIKitOptions;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.SDKOptions;
import com.netease.nimlib.sdk.StatusBarNotificationConfig;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.msg.MsgService;
import com.priderex.duanhun.NimMiddleActivity;
import com.priderex.duanhun.contact.ContactHelper;
import com.priderex.duanhun.reciever.ConnectiveChangedReceiver;
import com.priderex.xchat_android_core.DemoCache;
import com.priderex.xchat_android_core.Env;
import com.priderex.xchat_android_core.UriProvider;
import com.priderex.xchat_android_core.auth.AuthModel;
import com.priderex.xchat_android_core.auth.entity.AccountInfo;
import com.priderex.xchat_android_core.family.model.FamilyModel;
import com.priderex.xchat_android_core.gift.GiftModel;
import com.priderex.xchat_android_core.im.custom.bean.CustomAttachParser;
import com.priderex.xchat_android_core.initial.InitialModel;
import com.priderex.xchat_android_core.interceptor.ParamsInterceptor;
import com.priderex.xchat_android_core.manager.IMMessageManager;
import com.priderex.xchat_android_core.manager.IMNetEaseManager;
import com.priderex.xchat_android_core.pay.PayModel;
import com.priderex.xchat_android_core.player.PlayerModel;
import com.priderex.xchat_android_core.public_chat_hall.model.PublicChatHallModel;
import com.priderex.xchat_android_core.user.UserModel;
import com.priderex.xchat_android_library.CommonApplication;
import com.priderex.xchat_android_library.network.client.HttpManager;
import com.priderex.xchat_android_library.utils.AppVersionUtils;
import com.priderex.xchat_android_library.utils.ChannelUtils;
import com.priderex.xchat_android_library.utils.DeviceIdUtils;
import com.priderex.xchat_android_library.utils.VersionCodeUtils;
import com.priderex.xchat_android_library.utils.config.BasicConfig;
import com.tencent.bugly.crashreport.CrashReport;
import com.tencent.mars.xlog.Log;
import com.tencent.mars.xlog.Xlog;
import com.umeng.commonsdk.UMConfigure;

import io.reactivex.plugins.RxJavaPlugins;

import java.util.HashMap;
import java.util.Map;

import app.init.AppInitializer;
import quicklogin.channel.reader.core.ChannelReader;

/**
 * The application: sets up, in order, the configuration, the server addresses, the HTTP client,
 * the IM SDK and UIKit, the models that listen from their constructors, the activity tracker, and
 * the SDKs.
 */
public class App extends CommonApplication {
    private static final String TAG = "App";

    /**
     * The setting that names the app's server (base URL of the backend), e.g.
     * -Dxinyue.api.url=http://127.0.0.1:8087 for a run against the backend stand-in. Unset, the
     * addresses built into UriProvider stay.
     */
    public static final String API_URL_PROPERTY = "xinyue.api.url";

    @Override
    public void onCreate() {
        super.onCreate();
        boolean debuggable = (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        BasicConfig.INSTANCE.setAppContext(this);
        BasicConfig.INSTANCE.setDebuggable(debuggable);
        BasicConfig.INSTANCE.setCheck(false);
        BasicConfig.INSTANCE.setChannel(ChannelReader.getChannel(this));

        // Many streams are subscribed without an error consumer; their errors are logged rather
        // than thrown at the thread.
        RxJavaPlugins.setErrorHandler(e -> Log.e(TAG, "rx error without a consumer: " + e));

        Env.initEnv(debuggable ? "debug" : "release", debuggable);
        String apiUrl = System.getProperty(API_URL_PROPERTY);
        if (!TextUtils.isEmpty(apiUrl)) {
            UriProvider.initUri(apiUrl, apiUrl, apiUrl);
        }

        HttpManager.init(this)
                .setBaseUrl(UriProvider.JAVA_WEB_URL)
                .addInterceptor(new ParamsInterceptor(commonParams()))
                .setDebug(debuggable)
                .buildClient();

        initNim();

        AuthModel.get();
        UserModel.get();
        PayModel.get();
        FamilyModel.Instance();
        PlayerModel.get();
        PublicChatHallModel.get();
        InitialModel.get();
        GiftModel.get();

        ActivityTracker.INSTANCE.registerCallbacks(this);
        ConnectiveChangedReceiver.getInstance().init(this);
        AppInitializer.init(this);

        initSdks(debuggable);
    }

    /** Sent with every request (ParamsInterceptor signs appVersion with the request's own params). */
    private Map<String, String> commonParams() {
        Map<String, String> params = new HashMap<>();
        params.put("os", "android");
        params.put("osVersion", Build.VERSION.RELEASE);
        params.put("model", Build.MODEL);
        params.put("appVersion", AppVersionUtils.getVersionName(this));
        params.put("appVersionCode", String.valueOf(VersionCodeUtils.getVersionCode(this)));
        params.put("deviceId", DeviceIdUtils.getDeviceId(this));
        params.put("channel", ChannelUtils.getChannelName());
        return params;
    }

    /**
     * The IM SDK logs in with the stored account, if any; its notices open NimMiddleActivity. Then
     * the UIKit, the custom attachments and the IM managers.
     */
    private void initNim() {
        SDKOptions options = new SDKOptions();
        StatusBarNotificationConfig config = new StatusBarNotificationConfig();
        config.notificationEntrance = NimMiddleActivity.class;
        options.statusBarNotificationConfig = config;
        NIMClient.init(this, storedLoginInfo(), options);

        NimUIKit.init(this, new UIKitOptions());
        NIMClient.getService(MsgService.class).registerCustomAttachmentParser(new CustomAttachParser());
        IMMessageManager.get().init();
        IMNetEaseManager.get();
        ContactHelper.init();
    }

    private LoginInfo storedLoginInfo() {
        AccountInfo account = DemoCache.readCurrentAccountInfo();
        if (account == null || account.getUid() == 0 || TextUtils.isEmpty(account.getNetEaseToken())) {
            return null;
        }
        return new LoginInfo(String.valueOf(account.getUid()), account.getNetEaseToken());
    }

    /**
     * The logger writes to BasicConfig's log dir. The SDKs that need the user's consent (MobSDK,
     * LinkedME, UMeng's full init) get it in SplashActivity.
     */
    private void initSdks(boolean debuggable) {
        Log.setLogImp(new Xlog());
        Log.setConsoleLogOpen(debuggable);
        Xlog.appenderOpen(debuggable ? Xlog.LEVEL_DEBUG : Xlog.LEVEL_INFO, Xlog.AppednerModeAsync,
                getCacheDir().getAbsolutePath(), BasicConfig.INSTANCE.getLogDir().getAbsolutePath(), "app", "");
        CrashReport.initCrashReport(this, "YOUR_BUGLY_APP_ID", debuggable);
        UMConfigure.preInit(this, "YOUR_UMENG_APP_KEY", ChannelUtils.getChannelName());
        MobSDK.init(this);
        LinkedME.getInstance(this);
        FileDownloader.setup(this);
    }
}
