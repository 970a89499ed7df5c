/*
 * Fetches the startup configuration from the init endpoint, decrypts it, parses it into InitInfo
 * and hands its parts to other managers and the local cache. A lazily built singleton owns the
 * state: get() creates it once, and the constructor registers a connectivity receiver that calls
 * init(true) while the network is up and no request is running. init() sets requesting and hands
 * the pending Single to later callers; the first successful result sets success, unregisters the
 * receiver and runs cacheInitData. The getters read either the in-memory copy or the one-day
 * DemoCache copy. loadInitInfo fetches without touching any of this state.
 */
package com.priderex.xchat_android_core.initial;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.text.TextUtils;

import com.bumptech.glide.request.FutureTarget;
import com.bumptech.glide.request.target.Target;
import com.priderex.xchat_android_core.DemoCache;
import com.priderex.xchat_android_core.base.BaseModel;
import com.priderex.xchat_android_core.bean.response.ServiceResult;
import com.priderex.xchat_android_core.certification.CertificationModel;
import com.priderex.xchat_android_core.initial.bean.InitInfo;
import com.priderex.xchat_android_core.noble.NobleDataManager;
import com.priderex.xchat_android_core.public_chat_hall.manager.PublicChatHallDataManager;
import com.priderex.xchat_android_core.room.face.DynamicFaceModel;
import com.priderex.xchat_android_core.utils.CurrentTimeUtils;
import com.priderex.xchat_android_core.utils.SharedPreferenceUtils;
import com.priderex.xchat_android_core.withdraw.WithdrawModel;
import com.priderex.xchat_android_library.chatlimit.PrivateChatServiceHolder;
import com.priderex.xchat_android_library.network.client.HttpManager;
import com.priderex.xchat_android_library.utils.ListUtils;
import com.priderex.xchat_android_library.utils.NetworkUtils;
import com.priderex.xchat_android_library.utils.config.BasicConfig;
import com.priderex.xchat_android_library.utils.crypto.DesCipher;
import com.google.gson.Gson;
import com.netease.nim.uikit.support.glide.GlideApp;
import com.tencent.mars.xlog.Log;

import io.reactivex.Single;
import io.reactivex.SingleSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.File;

import retrofit2.http.GET;

/**
 * 项目初始化功能
 */
public class InitialModel extends BaseModel implements IInitialModel {
    private static final String TAG = "InitialModel";

    /**
     * volatile so that the double-checked locking in get() never publishes a partly built
     * instance.
     */
    private static volatile IInitialModel model;

    /**
     * 缓存有效期 1天
     */
    private static final long TIME_EXPIRED = 1000 * 60 * 60 * 24;

    /**
     * True from the moment init() assembles a request until its doFinally runs; the connectivity
     * receiver skips retries while it is set.
     */
    private boolean requesting;
    /**
     * Set once an init response succeeds; after that, init(false) returns an error instead of
     * asking the server again.
     */
    private boolean success;
    /**
     * The Single from the request in flight, handed back to callers who call init() during the
     * same request; cleared in doFinally.
     */
    private Single<ServiceResult<InitInfo>> initResultSingle;
    /**
     * The last InitInfo passed to cacheInitData in this process; it stays null until a successful
     * init.
     */
    private InitInfo cacheInitInfo;

    /**
     * Connectivity receiver registered in the constructor; it is nulled after unregistering so
     * that only the first success unregisters it.
     */
    private BroadcastReceiver receiver;
    private String miniAppId;
    private String publicChatHallUid;
    private int teenagerMode;

    /**
     * Key passed to DesCipher.decryptWithKey for the encrypted init payload, in both init() and
     * loadInitInfo().
     */
    private final String key = "YOUR_INIT_DATA_KEY";

    private final Api api;

    /**
     * Private, so instances come only from get(); it builds the Retrofit API and starts the
     * network-change retry before any init call.
     */
    private InitialModel() {
        api = HttpManager.create(Api.class);

        /* 无网状态下需要额外的轮训机制 */
        IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        // Each connectivity broadcast checks the network again, because the broadcast also fires
        // when the connection is lost.
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                boolean connected = NetworkUtils.isNetworkConnected(context);
                if (!requesting && connected) {
                    init(true).subscribe(r -> {}, Throwable::printStackTrace);
                }
            }
        };
        // Registration errors are caught, so building the singleton does not throw; init() then
        // works without the automatic retry.
        try {
            BasicConfig.INSTANCE.getAppContext().registerReceiver(receiver, filter);
        } catch (Exception e){
        }
        // The InitService is given to the shared PrivateChatServiceHolder once, when the singleton
        // is built.
        PrivateChatServiceHolder.INSTANCE.setService(new InitService());
    }

    /**
     * 缓存相关数据到本地
     *
     * @param info 返回的原始数据
     */
    private void cacheInitData(InitInfo info) {
        // A null payload leaves every cached value and manager as it was.
        if (info == null) {
            return;
        }
        //缓存原始数据
        cacheInitInfo = info;
        // The save time is stored with the data, so getCacheInitInfo and getLocalSplashVo can
        // reject both once they are older than TIME_EXPIRED.
        DemoCache.saveInitInfo(info);
        DemoCache.saveInitInfoSavingTime(System.currentTimeMillis());

        //表情信息更新
        if (info.getFaceJson() != null) {
            DynamicFaceModel.get().onReceiveOnlineFaceJson(info.getFaceJson().getJson());
        }

        //启动页配置信息更新
        if (info.getSplashVo() != null) {
            // Splash settings and the picture download are refreshed only when the response
            // carries a splash block; otherwise the earlier ones stay.
            DemoCache.saveSplashInfo(info.getSplashVo());
            downloadSplashPicture(info.getSplashVo().getPict());
        }

        //贵族权限缓存
        if (!ListUtils.isEmpty(info.getRights())) {
            NobleDataManager.get().setOnlineRights(info.getRights());
        }
        //贵族配置缓存
        if (info.getNobleResource() != null) {
            NobleDataManager.get().setOnlineConfigs(info.getNobleResource());
        }

        //提现的税点信息缓存
        if (info.getTax() != null) {
            WithdrawModel.get().setTaxInfo(info.getTax());
        }
        // A zero rate is treated as "not sent", so the rate stored earlier in SharedPreferences
        // stays in place.
        if (info.getExchangeGoldRate() != 0) {
            SharedPreferenceUtils.setExchangeGoldRate(info.getExchangeGoldRate());
        }
        if (info.getExchangeRate() != 0) {
            SharedPreferenceUtils.setExchangeRate(info.getExchangeRate());
        }

        // The public chat hall values are overwritten on every success, even with null; miniAppId
        // below is kept unless a non-empty one arrives.
        publicChatHallUid = info.getPublicChatRoomUid();
        PublicChatHallDataManager.get().setPublicChatHallId(info.getPublicChatRoomId());
        PublicChatHallDataManager.get().setPublicChatHallUid(info.getPublicChatRoomUid());
        PublicChatHallDataManager.get().setPublicChatRoomLevelNo(info.getPublicChatRoomLevelNo());
        if (!TextUtils.isEmpty(info.getCwMiniAppid())) {
            miniAppId = info.getCwMiniAppid();
        }
        //缓存交友认证方式
        if (info.getCertificationGuideType() > 0) {
            // Only a positive certification type is forwarded; zero or negative keeps the type
            // CertificationModel already has.
            CertificationModel.get().setCertificationType(info.getCertificationGuideType());
        }
        //保存青少年模式开关
        teenagerMode = info.getTeenagerMode();
    }

    /**
     * 下载启动页图片
     */
    private void downloadSplashPicture(String pictUrl) {
        // Null or empty URLs do nothing, so the saved splash path is left alone.
        if (TextUtils.isEmpty(pictUrl)) {
            return;
        }
        //图片未改变 则直接返回
        if (pictUrl.equals(DemoCache.readSplashPicture()) && new File(pictUrl).exists()) {
            return;
        }

        // Glide's FutureTarget.get() blocks, so the download runs on the io scheduler; errors are
        // only printed.
        Single.create(emitter -> {
            FutureTarget<File> futureTarget = GlideApp.with(BasicConfig.INSTANCE.getAppContext())
                    .asFile()
                    .load(pictUrl)
                    .submit(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL);
            // A null file still counts as success but keeps the old saved path.
            try {
                File file = futureTarget.get();
                if (file != null) {
                    DemoCache.saveSplashPicture(file.getAbsolutePath());
                }
                emitter.onSuccess(true);
            } catch (Exception e) {
                // On failure the saved path becomes empty, so getLocalSplashVo returns null until
                // a later download succeeds.
                DemoCache.saveSplashPicture("");
                emitter.onError(e);
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(r -> {}, Throwable::printStackTrace);
    }

    /**
     * Double-checked locking: the lock is taken only while no instance exists yet.
     */
    public static IInitialModel get() {
        if (model == null) {
            synchronized (InitialModel.class) {
                if (model == null) {
                    model = new InitialModel();
                }
            }
        }
        return model;
    }

    /**
     * 返回的数据是有时效性的，如果过期返回null
     */
    @Override
    public InitInfo getCacheInitInfo() {
        // The cache is valid for 86,400,000 ms; data saved at 10:00 and read at 11:00 the next day
        // is 90,000,000 ms old, so null is returned.
        if (System.currentTimeMillis() - DemoCache.readInitInfoSavingTime() > TIME_EXPIRED) {
            return null;
        }
        InitInfo cacheData = DemoCache.readInitInfo();

        if (cacheData == null) {
            return null;
        }
        return cacheData;
    }

    @Override
    public InitInfo getInitInfo() {
        return cacheInitInfo;
    }

    /**
     * 获取缓存中的启动页配置信息
     */
    @Override
    public SplashComponent getLocalSplashVo() {
        // The same one-day limit applies, measured from the save time of the init data, not of the
        // picture.
        if (System.currentTimeMillis() - DemoCache.readInitInfoSavingTime() > TIME_EXPIRED) {
            return null;
        }
        SplashComponent splashComponent = DemoCache.readSplashInfo();
        if (splashComponent == null){
            return null;
        }
        // The splash is shown only once its picture is on disk; an empty path means it was never
        // downloaded or the download failed.
        String path = DemoCache.readSplashPicture();
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        // A missing file starts a new download in the background and returns null now; a later
        // call can then find the file.
        if (!new File(path).exists()) {
            downloadSplashPicture(splashComponent.getPict());
            return null;
        }
        return splashComponent;
    }

    @Override
    public String getMiniAppId() {
        // Callers always get a non-null string; an empty string means no id has been received yet.
        return TextUtils.isEmpty(miniAppId) ? "" : miniAppId;
    }

    public String getPublicChatHallUid() {
        return publicChatHallUid;
    }

    @Override
    public int getTeenagerMode() {
        return teenagerMode;
    }

    @Override
    public Single<ServiceResult<InitInfo>> init(boolean isFromNetwork) {
        //如果存在同时已经在请求中，则直接返回请求的信息
        if (requesting && initResultSingle != null) {
            // While a request runs, every caller gets the same Single instance.
            return initResultSingle;
        }
        //已经请求成功且不要求重新请求时，直接返回错误
        if (!isFromNetwork && success) {
            return Single.error(new Exception("已经请求成功了!"));
        }
        // Set while the chain is assembled, before anyone subscribes, so the receiver and later
        // callers see a request as running right away.
        requesting = true;
        initResultSingle = api.init()
                .subscribeOn(Schedulers.io())
                .flatMap(new Function<ServiceResult<String>, SingleSource<ServiceResult<InitInfo>>>() {
                    @Override
                    public SingleSource<ServiceResult<InitInfo>> apply(ServiceResult<String> result) throws Exception {
                        ServiceResult<InitInfo> serviceResult = new ServiceResult<>();
                        // If the server reports failure, an empty ServiceResult goes downstream
                        // instead of an error, and doOnSuccess then checks its isSuccess.
                        if (result.isSuccess()) {
                            try {
                                // The data field is an encrypted string; it is decrypted with key
                                // and parsed with Gson into InitInfo.
                                String context = DesCipher.decryptWithKey(result.getData(), key);
                                Log.d(TAG, "init: " + context);
                                InitInfo info = new Gson().fromJson(context, InitInfo.class);
                                serviceResult = ServiceResult.success(info);
                            } catch (Exception e) {
                                e.printStackTrace();
                                // Decryption or parsing failures become an error for the
                                // subscriber, which doFinally still follows.
                                return Single.error(e);
                            }
                        }
                        return Single.just(serviceResult);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally(new Action() {
                    @Override
                    public void run() throws Exception {
                        // Runs after success or error, so the next init() or connectivity
                        // broadcast can start a fresh request.
                        requesting = false;
                        initResultSingle = null;
                    }
                })
                .doOnSuccess(new Consumer<ServiceResult<InitInfo>>() {
                    @Override
                    public void accept(ServiceResult<InitInfo> infoServiceResult) throws Exception {
                        // Only a successful result changes state; failed results leave success
                        // false and the receiver registered for another try.
                        if (infoServiceResult == null || !infoServiceResult.isSuccess()) {
                            return;
                        }
                        success = true;
                        // Unregistering stops the retries on network change once one init has
                        // worked.
                        if (receiver != null) {
                            BasicConfig.INSTANCE.getAppContext().unregisterReceiver(receiver);
                            receiver = null;
                        }
                        if (infoServiceResult != null) {
                            // The server timestamp is given to CurrentTimeUtils before the payload
                            // is cached.
                            CurrentTimeUtils.initTime(infoServiceResult.getTimestamp());
                            cacheInitData(infoServiceResult.getData());
                        }
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
        return initResultSingle;
    }

    @Override
    public Single<InitInfo> loadInitInfo() {
        // A separate request that shares none of the requesting, success or caching logic; the
        // result only goes to the subscriber.
        return api.init()
                .subscribeOn(Schedulers.io())
                .flatMap(new Function<ServiceResult<String>, SingleSource<InitInfo>>() {
                    @Override
                    public SingleSource<InitInfo> apply(ServiceResult<String> res) throws Exception {
                        // Unlike init(), a failed server result becomes an error carrying the
                        // server message, and decryption errors propagate from the flatMap.
                        if (res.isSuccess()) {
                            String json = DesCipher.decryptWithKey(res.getData(), key);
                            Log.d(TAG, "init: " + json);
                            InitInfo info = new Gson().fromJson(json, InitInfo.class);
                            return Single.just(info);
                        }
                        return Single.error(new Throwable(res.getMessage()));
                    }
                })
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Retrofit interface whose init call returns the encrypted config as a string inside
     * ServiceResult.
     */
    private interface Api {
        @GET("api/web/client/init")
        Single<ServiceResult<String>> init();
    }
}
