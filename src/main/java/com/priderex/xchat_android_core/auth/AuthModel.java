/*
 * Handles sign-in for the app: logging in by password, SMS code, one-tap token, QQ or WeChat;
 * fetching a ticket for the account; then signing into the NIM IM service, and keeping the result
 * in memory and in DemoCache. Every login path except autoLogin runs in the same order: a server
 * login that stores currentAccountInfo, then requestTicket with that account's access token, which
 * stores ticketInfo, then imLogin with the same account, and only then a LoginEvent on EventBus.
 * autoLogin skips the server login and reuses the cached account and access token. The singleton
 * holds this state across calls, and getTicket and getCurrentUid read it to sign later requests
 * such as binding a phone or setting a password. An online-status observer registered at
 * construction tears the session down when NIM reports a status it will not recover from itself.
 */
package com.priderex.xchat_android_core.auth;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.priderex.xchat_android_core.DemoCache;
import com.priderex.xchat_android_core.auth.entity.AccountInfo;
import com.priderex.xchat_android_core.auth.entity.ResetPwdNextResult;
import com.priderex.xchat_android_core.auth.entity.ThirdUserInfo;
import com.priderex.xchat_android_core.auth.entity.TicketInfo;
import com.priderex.xchat_android_core.auth.event.GetCurrentUidEvent;
import com.priderex.xchat_android_core.auth.event.KickOutEvent;
import com.priderex.xchat_android_core.auth.event.LoginEvent;
import com.priderex.xchat_android_core.auth.event.LogoutEvent;
import com.priderex.xchat_android_core.auth.exception.BanAccountException;
import com.priderex.xchat_android_core.auth.exception.MultiAccountException;
import com.priderex.xchat_android_core.auth.exception.OldMemberException;
import com.priderex.xchat_android_core.base.BaseModel;
import com.priderex.xchat_android_core.bean.response.ServiceResult;
import com.priderex.xchat_android_core.bean.response.result.LoginResult;
import com.priderex.xchat_android_core.bean.response.result.LoginResultNew;
import com.priderex.xchat_android_core.bean.response.result.TicketResult;
import com.priderex.xchat_android_core.im.custom.bean.CustomAttachParser;
import com.priderex.xchat_android_core.linked.LinkedModel;
import com.priderex.xchat_android_core.linked.bean.LinkedInfo;
import com.priderex.xchat_android_core.utils.APIEncryptUtil;
import com.priderex.xchat_android_core.utils.OldHttpErrorHandleUtil;
import com.priderex.xchat_android_core.utils.net.RxHelper;
import com.priderex.xchat_android_library.network.client.HttpManager;
import com.priderex.xchat_android_library.utils.AppVersionUtils;
import com.priderex.xchat_android_library.utils.EmptyUtils;
import com.priderex.xchat_android_library.utils.config.BasicConfig;
import com.priderex.xchat_android_library.utils.crypto.DesCipher;
import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.common.util.string.StringUtil;
import com.netease.nim.uikit.impl.cache.DataCacheManager;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.AuthServiceObserver;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.msg.MsgService;
import com.tencent.mars.xlog.Log;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.SingleSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;

import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.Streaming;

/**
 * Singleton reached through get(). The first get() call also reads the cached session and
 * registers the NIM attachment parser and status observer, so those hooks exist only once
 * something has called get().
 */
public class AuthModel extends BaseModel implements IAuthModel {

    /**
     * Public codes for other classes; the login methods in this class map only server code 406 to
     * BanAccountException and never compare against these two values.
     */
    public static final int CODE_BAN_ACCOUNT = 407;
    public static final int CODE_BAN_DEVICE = 408;
    private static final String TAG = "AuthModel";

    /**
     * Sent as the type query parameter of thirdLogin, so the server can tell QQ (2) from WeChat
     * (1).
     */
    private static final int TYPE_QQ_LOGIN = 2;
    private static final int TYPE_WECHAT_LOGIN = 1;
    /**
     * TYPE_LOGIN_BIND_QQ is the operateType that loginForOldMember sends together with the QQ
     * openid.
     */
    private static final int TYPE_LOGIN_NORMAL = 1;
    private static final int TYPE_LOGIN_BIND_QQ = 2;

    /**
     * volatile so that the double-checked locking in get() never hands another thread a reference
     * to a partly constructed instance.
     */
    private static volatile AuthModel instance;
    /**
     * Both platform fields are looked up again from ShareSDK on each QQ or WeChat attempt, so they
     * only ever hold the most recent one.
     */
    private Platform qq;
    private Platform wechat;
    /**
     * Last NIM online status seen by the observer; it is null until the first event arrives, so
     * isImLogin returns false until then.
     */
    private StatusCode statusCode;

    /**
     * Replaces only the in-memory account; unlike the login paths it neither writes DemoCache nor
     * fetches a ticket, so after a restart the constructor reloads whatever was last saved.
     */
    public void setCurrentAccountInfo(AccountInfo currentAccountInfo) {
        this.currentAccountInfo = currentAccountInfo;
    }

    /**
     * Set to a non-null object by the constructor and by reset, then replaced with the server's
     * account data by each successful login; requestTicket reads its access token and imLogin its
     * uid and NetEase token.
     */
    private AccountInfo currentAccountInfo;
    /**
     * Profile from the last completed QQ or WeChat authorization; null until one completes, after
     * reset, or when a caller sets it to null.
     */
    private ThirdUserInfo thirdUserInfo;
    /**
     * Ticket list from the last successful requestTicket; getTicket hands out the first entry, and
     * several calls pass that ticket to the server.
     */
    private TicketInfo ticketInfo;

    /**
     * Retrofit proxy for the private Api interface, created once for the singleton and shared by
     * every request below.
     */
    private Api api;

    /**
     * Private so that get() is the only way in; everything done here runs once per process.
     */
    private AuthModel() {
        api = HttpManager.create(Api.class);
        // Restoring the saved account and ticket lets autoLogin resume a session after a restart
        // without asking for credentials.
        currentAccountInfo = DemoCache.readCurrentAccountInfo();
        ticketInfo = DemoCache.readTicketInfo();

        // Empty fallbacks keep later calls such as getUid, getAccess_token and getTickets from
        // running on a null holder when nothing was cached.
        if (currentAccountInfo == null) {
            currentAccountInfo = new AccountInfo();
        }

        if (ticketInfo == null) {
            ticketInfo = new TicketInfo();
        }
        // Registered before any IM login can happen, since imLogin needs an instance and so always
        // runs after this constructor.
        NIMClient.getService(MsgService.class).registerCustomAttachmentParser(new CustomAttachParser());
        // From here on, NIM status changes update statusCode and may trigger logout.
        registerAuthServiceObserver();
    }

    /**
     * Double-checked locking: the outer check skips the lock once the instance exists, and the
     * inner check, made while holding the lock, stops two threads that both saw null from building
     * two instances.
     */
    public static AuthModel get() {
        if (instance == null) {
            synchronized (AuthModel.class) {
                if (instance == null) {
                    instance = new AuthModel();
                }
            }
        }
        return instance;
    }

    /**
     * Signs into NIM with the account's uid turned into a string and its NetEase token, and
     * completes from the SDK callback. On an exception or a failure code it errors with that text;
     * on success it sets up the UIKit account and caches and turns on notifications before
     * emitting.
     */
    private Single<String> imLogin(AccountInfo account) {
        // A null account errors at once, before any NIM call is made.
        if (account == null) {
            return Single.error(new Throwable("没有账户信息"));
        }
        Log.i(TAG, "account:" + account.getUid());
        // The NIM account is the decimal uid, e.g. uid 123456 becomes account "123456".
        final LoginInfo loginInfo = new LoginInfo(String.valueOf(account.getUid()), account.getNetEaseToken());
        // Single.create bridges NIM's callback style into RxJava. The Single both subscribes and
        // observes on the main thread, so the NIM login call and the success work run on the main
        // thread even when chained after io work.
        return Single.create(new SingleOnSubscribe<String>() {
            @Override
            public void subscribe(final SingleEmitter<String> emitter) throws Exception {
                // The callback fires later; the emitter completes the Single from whichever of the
                // three methods NIM calls.
                NIMClient.getService(AuthService.class).login(loginInfo).setCallback(new RequestCallback<LoginInfo>() {
                    @Override
                    public void onException(Throwable throwable) {
                        Log.e(TAG, "失败异常信息：" + throwable.toString());
                        emitter.onError(new Throwable("IM登录失败异常信息：" + throwable.toString()));

                    }

                    @Override
                    public void onFailed(int i) {
                        Log.e(TAG, "失败错误码：" + i);
                        emitter.onError(new Throwable("IM登录失败错误码：" + i));
                    }

                    @Override
                    public void onSuccess(LoginInfo loginInfo) {
                        Log.i(TAG, "imLogin success account: %s, token: $s", loginInfo.getAccount(), loginInfo.getToken());
                        // UIKit is told whose session this is before the data and image caches are
                        // built.
                        NimUIKit.setAccount(loginInfo.getAccount());
                        // Cache building starts asynchronously and does not hold up the success
                        // emission below.
                        DataCacheManager.buildDataCacheAsync();
                        NimUIKit.getImageLoaderKit().buildImageCache();
                        initNotificationConfig();
                        emitter.onSuccess("IM登录成功");
                    }
                });
            }
        }).subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 通知配置
     */
    private void initNotificationConfig() {
        // Runs after every successful IM login, so notifications are on again even if something
        // else turned them off.
        NIMClient.toggleNotification(true);
    }

    /**
     * 注册IM登录状态观察
     */
    private void registerAuthServiceObserver() {
        // Single observer for the life of the singleton; nothing in this class unregisters it.
        Observer<StatusCode> userStatusObserver = new Observer<StatusCode>() {

            @SuppressLint("CheckResult")
            @Override
            public void onEvent(StatusCode code) {
                // Recorded before any branching, so isImLogin reflects every status change,
                // including ones that lead to logout.
                statusCode = code;
                Log.i(TAG, "User status changed to: " + code);
                // When NIM will not log back in by itself, logout() after the switch always runs,
                // whatever the code. The switch only adds a KickOutEvent or a log line for the
                // listed codes, and unlisted codes go straight to logout.
                if (code.wontAutoLogin()) {
                    switch (code) {

                        // Both kick-out cases post the same KickOutEvent, so subscribers do not
                        // need to tell them apart.
                        case KICKOUT:
                            EventBus.getDefault().post(new KickOutEvent());
                            break;

                        case KICK_BY_OTHER_CLIENT:
                            EventBus.getDefault().post(new KickOutEvent());
                            break;

                        // Forbidden and wrong-password codes are only logged here; the session is
                        // still cleared by the logout call below.
                        case FORBIDDEN:
                            Log.e(TAG, "被服务器禁止登录");
                            break;

                        case PWD_ERROR:
                            Log.e(TAG, "用户名或密码错误");
                            break;

                    }
                    // Clears the account, ticket and cache, logs out of NIM and posts LogoutEvent;
                    // the returned Single is not needed because that work is done during the call.
                    logout();
                } else {
                    if (code.shouldReLogin()) {
                        long uid = currentAccountInfo.getUid();
                    }

                }
            }
        };
        // Passing true registers the observer with NIM's online-status stream.
        NIMClient.getService(AuthServiceObserver.class).observeOnlineStatus(userStatusObserver, true);
    }

    /**
     * Requests tickets with issue type multi and the current access token, so currentAccountInfo
     * must already hold the new login before this is called. That is why each login path stores
     * the account first.
     */
    private Single<TicketResult> requestTicket() {
        // No scheduler is applied here: the login paths call blockingGet on an io thread, and
        // autoLogin adds subscribeOn(io) further down its chain.
        return api.requestTicket("multi", currentAccountInfo.getAccess_token());

    }

    /**
     * Encrypts the password with DesCipher before it goes into register, login and reset requests.
     */
    private String DESAndBase64(String password) {
        String data = "";
        try {
            // If encryption throws, the stack trace is printed and the empty string is returned,
            // so the request still goes out with an empty password field instead of failing here.
            data = DesCipher.encrypt(password);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return data;
    }

    /**
     * Resumes a saved session without credentials: it needs a stored access token, uses it to
     * refresh the tickets, then logs into IM with the stored account, and only then posts
     * LoginEvent.
     */
    @Override
    public Single<String> autoLogin() {
        Log.i(TAG, "autoLogin");
        // A missing account or an empty access token fails at once with no network call, which is
        // the normal case after reset or on first launch.
        if (currentAccountInfo == null || TextUtils.isEmpty(currentAccountInfo.getAccess_token())) {
            Log.e(TAG, "没有账号信息");
            return Single.error(new Throwable("没有账号信息"));
        }
        //request ticket
        return requestTicket().flatMap(new Function<TicketResult, SingleSource<? extends String>>() {
            // Only the ticket request runs on io; after observeOn the chain continues on the main
            // thread, so imLogin is built and subscribed there.
            @Override
            public SingleSource<? extends String> apply(TicketResult ticketResult) throws Exception {
                Log.i(TAG, "autoLogin ticketResult: " + ticketResult.toString());
                if (ticketResult.isSuccess()) {
                    ticketInfo = ticketResult.getData();
                    // The fresh ticket is cached before the IM login, so it stays stored even if
                    // the IM login that follows fails.
                    DemoCache.saveTicketInfo(ticketInfo);
                    return Single.just("自动登录成功");
                }
                return Single.error(new Throwable(ticketResult.getMessage()));
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .flatMap(new Function<String, SingleSource<String>>() {
                    // The string from the ticket step is ignored; imLogin reads the shared
                    // currentAccountInfo, which autoLogin never changes.
                    @Override
                    public SingleSource<String> apply(String ticket) throws Exception {
                        Log.i(TAG, "autoLogin imLogin ");
                        return imLogin(currentAccountInfo);
                    }
                })
                .doOnSuccess(new Consumer<String>() {
                    // LoginEvent is posted only after the IM login succeeds; a ticket or IM
                    // failure reaches the subscriber as an error with no event.
                    @Override
                    public void accept(String s) throws Exception {
                        EventBus.getDefault().post(new LoginEvent());
                    }
                });
    }

    /**
     * Binds a phone to the current uid; uid 0 counts as no logged-in user and errors before any
     * request.
     */
    @Override
    public Single<String> bindPhone(String phone, String code) {
        Log.i(TAG, "bindPhone phone: " + phone + ", code: " + code);
        if (currentAccountInfo == null || currentAccountInfo.getUid() == 0) {
            return Single.error(new Throwable("获取不到当前用户UID"));
        }
        // getTicket may return the empty string when no ticket is stored; it is sent as is, and
        // the server's verdict comes back through serviceResult.
        return api.bindPhone(String.valueOf(currentAccountInfo.getUid()), phone, code, getTicket())
                .flatMap(new Function<ServiceResult, SingleSource<String>>() {
                    // Success emits a fixed message; on failure the server's message becomes the
                    // error text.
                    @Override
                    public SingleSource<String> apply(ServiceResult serviceResult) throws Exception {
                        Log.i(TAG, "bindPhone serviceResult: " + serviceResult.toString());
                        if (serviceResult.isSuccess()) {
                            return Single.just("绑定手机成功");
                        }
                        return Single.error(new Throwable(serviceResult.getMessage()));
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Returns the object the model holds itself, so changes a caller makes to it show up here but
     * are not written to DemoCache until a later save.
     */
    public AccountInfo getCurrentAccountInfo() {
        return currentAccountInfo;
    }

    /**
     * Returns 0 when no account object is set; since the constructor and reset install an empty
     * AccountInfo, 0 also comes from whatever uid that empty object reports.
     */
    @Override
    public long getCurrentUid() {
        return currentAccountInfo == null ? 0 : currentAccountInfo.getUid();
    }

    /**
     * Asks for a phone code by sending the phone number as an encrypted params string plus a
     * signature, both produced by APIEncryptUtil from the same single-entry map.
     */
    @Override
    public Single<String> getSMSCode(String phone) {
        Log.i(TAG, "getSMSCode phone: " + phone);
        String data = "";
        String sign = "";
        // The map holds only the phone, e.g. {"phone": "13800000000"}, and is the input for both
        // the encrypted data and the signature.
        Map<String, String> map = new HashMap<>();
        map.put("phone", phone);
        try {
            // If either step throws, the stack trace is printed and the request goes out with
            // whichever of data and sign are still empty strings.
            data = APIEncryptUtil.encryptParams(map);
            sign = APIEncryptUtil.paramsToSign(map);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The server's success flag decides the outcome; the body's data is not passed on, only a
        // fixed message.
        return api.getSMSCode(data, sign)
                .flatMap(new Function<ServiceResult, SingleSource<String>>() {
                    @Override
                    public SingleSource<String> apply(ServiceResult serviceResult) throws Exception {
                        Log.i(TAG, "getSMSCode serviceResult: " + serviceResult.toString());
                        if (serviceResult.isSuccess()) {
                            return Single.just("获取手机验证码成功");
                        }
                        return Single.error(new Throwable(serviceResult.getMessage()));
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Returns the field as held; it may be null before any QQ or WeChat authorization and after
     * reset.
     */
    @Override
    public ThirdUserInfo getThirdUserInfo() {
        return thirdUserInfo;
    }

    /**
     * Returns the first ticket string, or the empty string when there is no ticket holder, no
     * list, or an empty list. Callers test the result with TextUtils.isEmpty to detect a missing
     * ticket.
     */
    @Override
    public String getTicket() {
        if (ticketInfo != null && ticketInfo.getTickets() != null && ticketInfo.getTickets().size() > 0) {
            return ticketInfo.getTickets().get(0).getTicket();
        }
        return "";
    }

    /**
     * Checks whether the current uid has a bound phone; uid 0 errors before any request.
     */
    @Override
    public Single<String> isBindPhone() {
        if (currentAccountInfo == null || currentAccountInfo.getUid() == 0) {
            return Single.error(new Throwable("获取不到当前用户UID"));
        }
        return api.isBindPhone(String.valueOf(currentAccountInfo.getUid()))
                .flatMap(new Function<ServiceResult, SingleSource<? extends String>>() {
                    @Override
                    public SingleSource<? extends String> apply(ServiceResult serviceResult) throws Exception {
                        // Only the server's success flag is used: success emits a fixed message
                        // and the result's data is not forwarded.
                        if (serviceResult.isSuccess()) {
                            return Single.just("获取手机绑定信息成功");
                        }
                        return Single.error(new Throwable(serviceResult.getMessage()));
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Returns the raw Retrofit Single with no scheduler and no success check;
     * qqLoginForErbanOldMember inspects isSuccess itself and reaches this from the main-thread
     * chain.
     */
    @Override
    public Single<ServiceResult<String>> isExistsQQAccount(final String qqOpenid) {
        return api.isExistsQqAccount(qqOpenid);
    }

    /**
     * True only while the last observed NIM status is LOGINED, so it is false before the first
     * status event.
     */
    @Override
    public boolean isImLogin() {
        return statusCode == StatusCode.LOGINED;
    }

    /**
     * Password login in three stages, in order: a blocking /oauth/token request, a blocking ticket
     * request using the token just stored, then imLogin on the main thread, after which LoginEvent
     * is posted.
     */
    @Override
    public Single<String> login(final String account, final String password, final String bearId) {
        Log.i(TAG, "login account: %s, bearId: %s", account, bearId);
        // The create block is subscribed on io, so its blockingGet calls never run on the main
        // thread.
        return Single.create(new SingleOnSubscribe<String>() {
            @Override
            public void subscribe(SingleEmitter<String> emitter) throws Exception {
                try {
                    // The app's version name goes along with the login request.
                    String version = AppVersionUtils.getVersionName(BasicConfig.INSTANCE.getAppContext());
                    // The account string is sent both as phone and as username, and the password
                    // only in its DES-encrypted form.
                    ServiceResult<LoginResultNew> loginResult = api.login(account, version, "YOUR_CLIENT_ID",
                            account, DESAndBase64(password), "password", bearId, "YOUR_CLIENT_SECRET")
                            .blockingGet();
                    Log.i(TAG, "login: loginResult: " + loginResult);
                    if (loginResult.isSuccess()) {
                        // When the server reports several accounts for these credentials, the list
                        // is returned inside MultiAccountException; nothing is stored and no
                        // ticket is requested.
                        if (loginResult.getData().multipAccount) {
                            emitter.onError(new MultiAccountException(loginResult.getData().multipAccountList));
                            return;
                        }
                        // Stored and cached before requestTicket, because the ticket request reads
                        // the access token from this field.
                        currentAccountInfo = loginResult.getData();
                        DemoCache.saveCurrentAccountInfo(currentAccountInfo);
                        // GetCurrentUidEvent goes out as soon as the uid is known, before the
                        // ticket and IM steps, so subscribers may see it even if a later step
                        // fails.
                        EventBus.getDefault().post(new GetCurrentUidEvent(true));
                    } else {
                        // Server code 406 becomes BanAccountException with 0 as its second
                        // argument; any other failure carries the server's message as a plain
                        // Throwable.
                        if (loginResult.getCode() == 406) {
                            emitter.onError(new BanAccountException(loginResult.getMessage(), 0L));
                            return;
                        }
                        emitter.onError(new Throwable(loginResult.getMessage()));
                        return;
                    }
                } catch (Exception e) {
                    // Network and parsing exceptions are turned into user-facing text by
                    // OldHttpErrorHandleUtil before being emitted.
                    Log.e(TAG, "login fail err: " + e.getMessage());
                    emitter.onError(new Throwable(OldHttpErrorHandleUtil.handle(e)));
                    return;
                }
                // A failed ticket step fails the whole login, but the account stored above stays
                // in memory and in DemoCache.
                try {
                    // Runs right after the account is stored, on the same io thread, so it uses
                    // the new access token.
                    TicketResult ticketResult = requestTicket().blockingGet();
                    Log.i(TAG, "login: ticketResult: " + ticketResult);
                    if (ticketResult.isSuccess()) {
                        ticketInfo = ticketResult.getData();
                        int ticketSize = ticketInfo != null && ticketInfo.getTickets() != null ? ticketInfo.getTickets().size() : 0;
                        DemoCache.saveTicketInfo(ticketInfo);
                    } else {
                        // On a ticket failure the server's message becomes the error, and the IM
                        // login is never tried.
                        emitter.onError(new Throwable(ticketResult.getMessage()));
                        return;
                    }
                } catch (Exception e) {
                    Log.e(TAG, "login fail getticket err: " + e.getMessage());
                    emitter.onError(new Throwable(OldHttpErrorHandleUtil.handle(e)));
                    return;
                }
                Log.i(TAG, "login success");
                // The success string is only a signal; the flatMap below ignores it and starts
                // imLogin.
                emitter.onSuccess("登录成功!");
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .flatMap(new Function<String, SingleSource<String>>() {
                    // Runs on the main thread after observeOn; it reads currentAccountInfo, which
                    // the io stage just replaced.
                    @Override
                    public SingleSource<String> apply(String ticket) throws Exception {
                        Log.i(TAG, "login imLogin ");
                        return imLogin(currentAccountInfo);
                    }
                })
                .doOnSuccess(new Consumer<String>() {
                    // Posted only once the server login, the ticket and the IM login have all
                    // succeeded.
                    @Override
                    public void accept(String s) throws Exception {
                        Log.i(TAG, "login imLogin doOnSuccess");
                        EventBus.getDefault().post(new LoginEvent());
                    }
                });

    }

    /**
     * Same three stages as login, but it also sends TYPE_LOGIN_BIND_QQ as operateType with the
     * given QQ openid, sends no id, and maps every server failure to a plain Throwable, with no
     * multi-account or 406 handling.
     */
    @Override
    public Single<String> loginForOldMember(final String account, final String password, final String openid) {
        return Single.create(new SingleOnSubscribe<String>() {
            @Override
            public void subscribe(SingleEmitter<String> emitter) throws Exception {
                try {
                    String version = AppVersionUtils.getVersionName(BasicConfig.INSTANCE.getAppContext());
                    // Same /oauth/token endpoint as login; the extra operateType and qqOpenid
                    // parameters link the QQ identity to this password account.
                    ServiceResult loginResult = api.loginForOldMember(account, version, "YOUR_CLIENT_ID",
                            account, DESAndBase64(password), "password", "YOUR_CLIENT_SECRET", TYPE_LOGIN_BIND_QQ, openid)
                            .blockingGet();
                    if (loginResult.isSuccess()) {
                        // The result's data is cast to AccountInfo before it is stored and cached.
                        currentAccountInfo = (AccountInfo) loginResult.getData();
                        DemoCache.saveCurrentAccountInfo(currentAccountInfo);
                        EventBus.getDefault().post(new GetCurrentUidEvent(true));

                    } else {
                        emitter.onError(new Throwable(loginResult.getMessage()));
                        return;
                    }
                } catch (Exception e) {
                    emitter.onError(new Throwable(OldHttpErrorHandleUtil.handle(e)));
                    return;
                }
                // Ticket step as in login: on success the ticket is cached, and any failure ends
                // the chain before the IM login.
                try {
                    TicketResult ticketResult = requestTicket().blockingGet();
                    if (ticketResult.isSuccess()) {
                        ticketInfo = ticketResult.getData();
                        DemoCache.saveTicketInfo(ticketInfo);
                    } else {
                        emitter.onError(new Throwable(ticketResult.getMessage()));
                        return;
                    }
                } catch (Exception e) {
                    emitter.onError(new Throwable(OldHttpErrorHandleUtil.handle(e)));
                    return;
                }
                emitter.onSuccess("登录成功!");
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .flatMap(new Function<String, SingleSource<String>>() {
                    @Override
                    public SingleSource<String> apply(String ticket) throws Exception {
                        // imLogin reads the account stored by the io stage above.
                        return imLogin(currentAccountInfo);
                    }
                })
                .doOnSuccess(new Consumer<String>() {
                    @Override
                    public void accept(String s) throws Exception {
                        EventBus.getDefault().post(new LoginEvent());
                    }
                });

    }

    /**
     * Login by phone and SMS code, with the same stages, multi-account handling and 406 mapping as
     * login; the id argument is sent as the id query parameter.
     */
    @Override
    public Single<String> loginPhone(final String phone, final String code, final String bearId) {
        Log.i(TAG, "loginPhone phone: %s, code: %s, bearId: %s", phone, code, bearId);
        // The lambda runs on io because of the subscribeOn below, so both blockingGet calls stay
        // off the main thread.
        return Single.create((SingleEmitter<String> emitter) -> {
            try {
                // No password is involved, so nothing goes through DESAndBase64 here.
                ServiceResult<LoginResultNew> loginResult = api.loginPhone(phone, code, bearId).blockingGet();
                Log.i(TAG, "login: loginResult: " + loginResult);
                if (loginResult.isSuccess()) {
                    if (loginResult.getData().multipAccount) {
                        emitter.onError(new MultiAccountException(loginResult.getData().multipAccountList));
                        return;
                    }
                    currentAccountInfo = loginResult.getData();
                    DemoCache.saveCurrentAccountInfo(currentAccountInfo);
                    EventBus.getDefault().post(new GetCurrentUidEvent(true));
                } else {
                    if (loginResult.getCode() == 406) {
                        emitter.onError(new BanAccountException(loginResult.getMessage(), 0L));
                        return;
                    }
                    emitter.onError(new Throwable(loginResult.getMessage()));
                    return;
                }
            } catch (Exception e) {
                Log.e(TAG, "loginPhone fail err: " + e.getMessage());
                emitter.onError(new Throwable(OldHttpErrorHandleUtil.handle(e)));
                return;
            }
            try {
                TicketResult ticketResult = requestTicket().blockingGet();
                Log.i(TAG, "loginPhone get ticket:  " + ticketResult);
                if (ticketResult.isSuccess()) {
                    ticketInfo = ticketResult.getData();
                    int ticketSize = ticketInfo != null && ticketInfo.getTickets() != null ? ticketInfo.getTickets().size() : 0;
                    DemoCache.saveTicketInfo(ticketInfo);
                } else {
                    emitter.onError(new Throwable(ticketResult.getMessage()));
                    return;
                }
            } catch (Exception e) {
                Log.e(TAG, "loginPhone fail err.: " + e.getMessage());
                emitter.onError(new Throwable(OldHttpErrorHandleUtil.handle(e)));
                return;
            }
            Log.e(TAG, "loginPhone success.: ");
            emitter.onSuccess("登录成功!");
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .flatMap(new Function<String, SingleSource<String>>() {
                    @Override
                    public SingleSource<String> apply(String ticket) throws Exception {
                        Log.i(TAG, "loginPhone imLogin ");
                        return imLogin(currentAccountInfo);
                    }
                })
                .doOnSuccess(new Consumer<String>() {
                    @Override
                    public void accept(String s) throws Exception {
                        Log.i(TAG, "loginPhone imLogin doOnSuccess");
                        EventBus.getDefault().post(new LoginEvent());
                    }
                });

    }

    /**
     * Clears the state first, then logs out of NIM and posts LogoutEvent. All of this happens when
     * the method is called, not when the returned, already completed Single is subscribed.
     */
    @Override
    public Single<String> logout() {
        Log.i(TAG, "logout ~~ ");
        // Resetting before the NIM logout means LogoutEvent subscribers already see the empty
        // account and ticket.
        reset();
        NIMClient.getService(AuthService.class).logout();
        EventBus.getDefault().post(new LogoutEvent());
        return Single.just("登出成功");
    }

    /**
     * Changes the password for the given uid and phone, using the stored ticket; old and new
     * passwords go into the request unchanged.
     */
    @Override
    public Single<String> modifyLoginPwd(long uid, String phone, String oldPassword, String newPassword) {
        Log.i(TAG, "modifyLoginPwd uid: %d, phone: %s", uid, phone);
        // With no ticket stored, the call fails without a request.
        if (TextUtils.isEmpty(getTicket())) {
            return Single.error(new Throwable("没有ticket信息"));
        }
        // Threading is left to BaseModel.Transformer, whose scheduling is defined there.
        return api.changeLoginPwd(uid, phone, oldPassword, newPassword, getTicket())
                .flatMap(new Function<ServiceResult<String>, SingleSource<? extends String>>() {
                    @Override
                    public SingleSource<? extends String> apply(ServiceResult<String> stringServiceResult) throws Exception {
                        Log.i(TAG, "modifyLoginPwd stringServiceResult: " + stringServiceResult.toString());
                        if (stringServiceResult.isSuccess()) {
                            return Single.just("修改登录密码成功");
                        }
                        return Single.error(new Throwable(stringServiceResult.getMessage()));
                    }
                })
                .compose(new BaseModel.Transformer<>());

    }

    /**
     * One-tap login with a token supplied by the caller, which is forwarded as is, plus the id.
     * Stages, multi-account handling and 406 mapping are the same as in login.
     */
    @Override
    public Single<String> oneKeyLogin(String token, String bearId) {
        Log.i(TAG, "oneKeyLogin bearId: %s", bearId);
        // Runs on io; the ticket request that follows depends on the account stored by the first
        // request.
        return Single.create((SingleEmitter<String> emitter) -> {
            try {
                // On success this replaces the current account just as the password and SMS logins
                // do.
                ServiceResult<LoginResultNew> loginResult = api.oneKeyLogin(token, bearId).blockingGet();
                Log.i(TAG, "oneKeyLogin: loginResult: " + loginResult);
                if (loginResult.isSuccess()) {
                    if (loginResult.getData().multipAccount) {
                        emitter.onError(new MultiAccountException(loginResult.getData().multipAccountList));
                        return;
                    }
                    currentAccountInfo = loginResult.getData();
                    DemoCache.saveCurrentAccountInfo(currentAccountInfo);
                    EventBus.getDefault().post(new GetCurrentUidEvent(true));
                } else {
                    if (loginResult.getCode() == 406) {
                        emitter.onError(new BanAccountException(loginResult.getMessage(), 0L));
                        return;
                    }
                    emitter.onError(new Throwable(loginResult.getMessage()));
                    return;
                }
            } catch (Exception e) {
                Log.e(TAG, "oneKeyLogin fail err: " + e.getMessage());
                emitter.onError(new Throwable(OldHttpErrorHandleUtil.handle(e)));
                return;
            }
            try {
                TicketResult ticketResult = requestTicket().blockingGet();
                Log.i(TAG, "oneKeyLogin get ticket:  " + ticketResult);
                if (ticketResult.isSuccess()) {
                    ticketInfo = ticketResult.getData();
                    int ticketSize = ticketInfo != null && ticketInfo.getTickets() != null ? ticketInfo.getTickets().size() : 0;
                    DemoCache.saveTicketInfo(ticketInfo);
                } else {
                    emitter.onError(new Throwable(ticketResult.getMessage()));
                    return;
                }
            } catch (Exception e) {
                Log.e(TAG, "oneKeyLogin fail err.: " + e.getMessage());
                emitter.onError(new Throwable(OldHttpErrorHandleUtil.handle(e)));
                return;
            }
            Log.e(TAG, "oneKeyLogin success.: ");
            emitter.onSuccess("登录成功!");
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .flatMap(new Function<String, SingleSource<String>>() {
                    @Override
                    public SingleSource<String> apply(String ticket) throws Exception {
                        Log.i(TAG, "oneKeyLogin imLogin ");
                        return imLogin(currentAccountInfo);
                    }
                })
                .doOnSuccess(new Consumer<String>() {
                    @Override
                    public void accept(String s) throws Exception {
                        Log.i(TAG, "oneKeyLogin imLogin doOnSuccess");
                        EventBus.getDefault().post(new LoginEvent());
                    }
                });

    }

    /**
     * QQ login in four steps: ShareSDK authorization that yields the Platform, thirdLogin with its
     * user id, unionid and type 2, imLogin, then LoginEvent. It subscribes on the main thread;
     * thirdLogin moves its own network work to io.
     */
    @Override
    public Single<String> qqLogin() {
        Log.i(TAG, "qqLogin");
        // The first Single emits the authorized Platform, whose stored user id and unionid feed
        // the next step.
        return Single.create(new SingleOnSubscribe<Platform>() {
            @Override
            public void subscribe(final SingleEmitter<Platform> emitter) throws Exception {
                // Looked up anew on each call; a missing platform or an invalid client app fails
                // before any authorization starts.
                qq = ShareSDK.getPlatform(QQ.NAME);
                boolean isQQ = qq != null;
                boolean isClient = qq != null && qq.isClientValid();
                if (!isQQ || !isClient) {
                    Log.e(TAG, "未安装腾讯QQ或TIM");
                    emitter.onError(new Throwable("未安装腾讯QQ或TIM"));
                    return;
                }
                // An existing authorization is removed first so that showUser starts a new
                // authorization instead of reusing a stored one.
                if (qq.isAuthValid()) {
                    qq.removeAccount(true);
                }
                // The listener must be in place before showUser below, because the results come
                // only through it.
                qq.setPlatformActionListener(new PlatformActionListener() {
                    @Override
                    public void onCancel(Platform platform, int i) {
                        Log.e(TAG, "QQ登录取消 i: %d", i);
                        emitter.onError(new Throwable("QQ登录取消"));
                    }

                    @Override
                    public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                        Log.i(TAG, "qqLogin onComplete i: " + i);
                        // Only the ACTION_USER_INFOR completion emits; completions with any other
                        // action code emit nothing, so the Single stays pending.
                        if (i == Platform.ACTION_USER_INFOR) {

                            //qq成功授权返回
                            Log.i(TAG, "openid:" + platform.getDb().getUserId() +
                                    "    unionid:" + platform.getDb().get("unionid") +
                                    platform.getDb().getUserIcon());
                            // The profile is kept in the field for getThirdUserInfo and also saved
                            // to DemoCache.
                            thirdUserInfo = new ThirdUserInfo();
                            thirdUserInfo.setPlatform("QQ");
                            thirdUserInfo.setUserName(platform.getDb().getUserName());
                            thirdUserInfo.setUserGender(platform.getDb().getUserGender());
                            thirdUserInfo.setUserIcon(platform.getDb().getUserIcon());
                            DemoCache.saveThirdUserInfo(thirdUserInfo);
                            // Emitting the Platform hands its local store, with the user id,
                            // unionid and token, to the flatMap below.
                            emitter.onSuccess(platform);
                        }
                    }

                    @Override
                    public void onError(Platform platform, int i, Throwable throwable) {
                        Log.e(TAG, "获取QQ登录信息错误 i: %d, throwable: %s", i, throwable.getMessage());
                        emitter.onError(new Throwable("获取QQ登录信息错误"));
                    }
                });
                // Starts authorization and the profile fetch; results arrive asynchronously
                // through the listener set above.
                qq.SSOSetting(false);
                qq.showUser(null);
            }
        }).flatMap(new Function<Platform, SingleSource<String>>() {
            @Override
            public SingleSource<String> apply(Platform platform) throws Exception {
                Log.i(TAG, "qqLogin apply");
                // thirdLogin sends the user id as openid and the unionid as read from the
                // platform's store.
                String userId = platform.getDb().getUserId();
                String unionid = platform.getDb().get("unionid");
                String token = platform.getDb().getToken();
                return thirdLogin(userId, unionid, token, TYPE_QQ_LOGIN);
            }
        }).flatMap(new Function<String, SingleSource<String>>() {
            @Override
            public SingleSource<String> apply(String s) throws Exception {
                Log.i(TAG, "qqLogin imLogin");
                // Runs after thirdLogin has stored the new account and ticket, so the IM login
                // uses the fresh account.
                return imLogin(currentAccountInfo);
            }
        })
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSuccess(new Consumer<String>() {
                    // Posted only once every step from authorization to IM login has succeeded.
                    @Override
                    public void accept(String s) throws Exception {
                        Log.i(TAG, "qqLogin imLogin doOnSuccess");
                        EventBus.getDefault().post(new LoginEvent());
                    }
                });

    }

    /**
     * Like qqLogin, but after authorization it first asks isExistsQQAccount about the openid. Only
     * on success does it call thirdLogin and then imLogin; otherwise it fails with
     * OldMemberException carrying that result and the openid.
     */
    @Override
    public Single<String> qqLoginForErbanOldMember() {
        // One-element arrays let one flatMap step write the openid, unionid and token and a later
        // step read them, since lambdas can only capture effectively final locals.
        final String[] openid = new String[1];
        final String unionid[] = new String[1];
        final String[] token = new String[1];
        // Authorization is the same as in qqLogin, except the saved ThirdUserInfo here has no
        // platform name set.
        return Single.create(new SingleOnSubscribe<Platform>() {
            @Override
            public void subscribe(final SingleEmitter<Platform> emitter) throws Exception {
                qq = ShareSDK.getPlatform(QQ.NAME);
                boolean isQQ = qq != null;
                boolean isClient = qq != null && qq.isClientValid();
                if (!isQQ || !isClient) {
                    emitter.onError(new Throwable("未安装腾讯QQ或TIM"));
                    return;
                }
                if (qq.isAuthValid()) {
                    qq.removeAccount(true);
                }
                qq.setPlatformActionListener(new PlatformActionListener() {
                    @Override
                    public void onCancel(Platform platform, int i) {
                        emitter.onError(new Throwable("QQ登录取消"));
                    }

                    @Override
                    public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                        if (i == Platform.ACTION_USER_INFOR) {

                            //qq成功授权返回
                            Log.i(TAG, "openid:" + platform.getDb().getUserId() +
                                    "    unionid:" + platform.getDb().get("unionid") +
                                    platform.getDb().getUserIcon());
                            thirdUserInfo = new ThirdUserInfo();
                            thirdUserInfo.setUserName(platform.getDb().getUserName());
                            thirdUserInfo.setUserGender(platform.getDb().getUserGender());
                            thirdUserInfo.setUserIcon(platform.getDb().getUserIcon());
                            DemoCache.saveThirdUserInfo(thirdUserInfo);
                            emitter.onSuccess(platform);
                        }
                    }

                    @Override
                    public void onError(Platform platform, int i, Throwable throwable) {
                        emitter.onError(new Throwable("获取QQ登录信息错误"));
                    }
                });
                qq.SSOSetting(false);
                qq.showUser(null);
            }
        }).flatMap((Function<Platform, SingleSource<ServiceResult<String>>>) platform -> {
            // Filled in before the existence check so the next step can reuse the values without
            // reading the platform again.
            openid[0] = platform.getDb().getUserId();
            unionid[0] = platform.getDb().get("unionid");
            token[0] = platform.getDb().getToken();
            // The check's result decides the branch: a successful result leads on to login,
            // anything else to OldMemberException.
            return isExistsQQAccount(openid[0]);
        }).flatMap((Function<ServiceResult<String>, SingleSource<String>>) result -> {
            // The IM login is nested inside this branch, so the OldMemberException path never
            // reaches it.
            if (result.isSuccess()) {
                return thirdLogin(openid[0], unionid[0], token[0], TYPE_QQ_LOGIN)
                        .flatMap((Function<String, SingleSource<String>>) s -> imLogin(currentAccountInfo));
            } else {
                // Throwing inside flatMap makes RxJava deliver this exception as the Single's
                // error, so the caller can catch OldMemberException and use the openid it carries.
                throw new OldMemberException(result, openid[0]);
            }
        })
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSuccess(new Consumer<String>() {
                    @Override
                    public void accept(String s) throws Exception {
                        EventBus.getDefault().post(new LoginEvent());
                    }
                });

    }

    /**
     * Registers with phone, SMS code, DES-encrypted password, image verify code and an optional
     * channel, and emits the integer data from a successful response.
     */
    @Override
    public Single<Integer> register(String phone, String smsCode, String password, String verifyCode) {
        Log.i(TAG, "register phone: %s smsCode: %s", phone, smsCode);
        final LinkedInfo linkedInfo = LinkedModel.get().getLinkedInfo();
        // The channel is null when LinkedModel has no info or an empty channel; Retrofit leaves
        // null query values out, so no linkedmeChannel parameter is sent then.
        final String linkedmeChannel = linkedInfo != null && !StringUtil.isEmpty(linkedInfo.getChannel()) ? linkedInfo.getChannel() : null;
        // No account is stored and no ticket is requested here; the caller has to log in
        // separately.
        return api.register(phone, smsCode, DESAndBase64(password), verifyCode, linkedmeChannel)
                .flatMap(new Function<ServiceResult<Integer>, SingleSource<Integer>>() {
                    @Override
                    public SingleSource<Integer> apply(ServiceResult<Integer> registerResult) throws Exception {
                        Log.i(TAG, "register registerResult:" + registerResult.toString());
                        if (registerResult.isSuccess()) {
                            // The server's integer data is passed straight to the subscriber.
                            return Single.just(registerResult.getData());
                        } else {
                            return Single.error(new Throwable(registerResult.getMessage()));
                        }
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Resets the password for the uid with an SMS code; the new password is sent DES-encrypted.
     */
    @Override
    public Single<String> requestResetPsw(final long uid, final String phone, final String sms_code, final String newPsw) {
        Log.i(TAG, "requestResetPsw uid: %d, phone: %s, sms_code: %s", uid, phone, sms_code);
        // A blocking call inside Single.create on io, with errors mapped by OldHttpErrorHandleUtil
        // in the same way as the login paths.
        return Single.create(new SingleOnSubscribe<String>() {
            @Override
            public void subscribe(SingleEmitter<String> emitter) throws Exception {
                try {
                    // A failure of DESAndBase64 yields an empty newPwd, which is still sent.
                    ServiceResult serviceResult = api.requestResetPsw(uid, phone, sms_code, DESAndBase64(newPsw))
                            .blockingGet();
                    Log.i(TAG, "requestResetPsw serviceResult %s", serviceResult.toString());
                    if (serviceResult.isSuccess()) {
                        emitter.onSuccess("重置密码成功");
                    } else {
                        emitter.onError(new Throwable(serviceResult.getMessage()));
                    }
                } catch (Exception e) {
                    Log.e(TAG, "requestResetPsw fail err %s", e.getMessage());
                    emitter.onError(new Throwable(OldHttpErrorHandleUtil.handle(e)));
                }
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Requests an SMS code of the given type; the int goes out as its decimal string, e.g. type 3
     * becomes "3".
     */
    @Override
    public Single<String> requestSMSCode(final String phone, final int type) {
        Log.i(TAG, "requestSMSCode phone: %s, type: %d", phone, type);
        return Single.create(new SingleOnSubscribe<String>() {
            @Override
            public void subscribe(SingleEmitter<String> emitter) throws Exception {
                try {
                    // Runs on io because of the subscribeOn below, so blockingGet does not stall
                    // the main thread.
                    ServiceResult serviceResult = api.requestSMSCode(phone, String.valueOf(type))
                            .blockingGet();
                    Log.i(TAG, "requestSMSCode serviceResult: %s", serviceResult.toString());
                    if (serviceResult.isSuccess()) {
                        emitter.onSuccess("获取短信验证码成功");
                    } else {
                        emitter.onError(new Throwable(serviceResult.getMessage()));
                    }
                } catch (Exception e) {
                    Log.e(TAG, "requestSMSCode fail err: %s", e.getMessage());
                    emitter.onError(new Throwable(OldHttpErrorHandleUtil.handle(e)));
                }
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Wipes the session: the account and ticket become empty objects, the third-party profile
     * becomes null, and DemoCache gets empty objects so a later construction does not restore the
     * old session. It neither touches NIM nor posts events.
     */
    @Override
    public void reset() {
        Log.i(TAG, "reset");
        // Empty objects rather than null, so getCurrentUid, getTicket and requestTicket keep
        // working on a non-null holder.
        currentAccountInfo = new AccountInfo();
        ticketInfo = new TicketInfo();
        thirdUserInfo = null;
        // The cache receives a new empty ThirdUserInfo while the field is set to null, so the
        // cached and in-memory third-party profile differ after a reset.
        DemoCache.saveCurrentAccountInfo(new AccountInfo());
        DemoCache.saveTicketInfo(new TicketInfo());
        DemoCache.saveThirdUserInfo(new ThirdUserInfo());
    }

    /**
     * Performs the same steps as logout, in the same order, but returns nothing.
     */
    public void resetData() {
        reset();
        NIMClient.getService(AuthService.class).logout();
        EventBus.getDefault().post(new LogoutEvent());
    }

    /**
     * Checks the SMS code for a password reset and returns the accounts linked to the phone, as
     * the server lists them.
     */
    @Override
    public Single<List<LoginResultNew.AccountItem>> resetPswNext(final String phone, final String smsCode) {
        Log.i(TAG, "resetPswNext phone: %s smsCode: %s", phone, smsCode);
        return api.resetPswNext(phone, smsCode)
                .flatMap(new Function<ResetPwdNextResult, SingleSource<List<LoginResultNew.AccountItem>>>() {
                    @Override
                    public SingleSource<List<LoginResultNew.AccountItem>> apply(ResetPwdNextResult resetPwdNextResult) throws Exception {
                        Log.i(TAG, "resetPswNext success result: " + resetPwdNextResult);
                        if (resetPwdNextResult.isSuccess()) {
                            // Data that EmptyUtils judges empty becomes Collections.emptyList,
                            // which cannot be modified, so subscribers get a list rather than
                            // null.
                            if (EmptyUtils.isEmpty(resetPwdNextResult.getData())) {
                                return Single.just(Collections.<LoginResultNew.AccountItem>emptyList());
                            }
                            return Single.just(resetPwdNextResult.getData());
                        }
                        return Single.error(new Throwable(resetPwdNextResult.getMessage()));
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Sets a login password for the current uid. It checks the uid before the ticket, so a
     * signed-out user gets the uid error first; newPsw is sent unchanged.
     */
    @Override
    public Single<String> setLoginPwd(String phone, String newPsw) {
        // getCurrentUid is 0 when no user is signed in, including after reset.
        if (getCurrentUid() == 0) {
            return Single.error(new Throwable(("没有uid")));
        }
        // The ticket is checked only after the uid; with an empty ticket no request is made.
        if (TextUtils.isEmpty(getTicket())) {
            return Single.error(new Throwable("没有ticket信息"));
        }
        // getCurrentUid and getTicket are read again here, after the checks, so they reflect the
        // state when the Single is built.
        return api.setLoginPwd(phone, newPsw, String.valueOf(getCurrentUid()), getTicket())
                .flatMap(new Function<ServiceResult<String>, SingleSource<String>>() {
                    @Override
                    public SingleSource<String> apply(ServiceResult<String> stringServiceResult) throws Exception {
                        if (stringServiceResult.isSuccess()) {
                            return Single.just("设置登录密码成功");
                        }
                        return Single.error(new Throwable(stringServiceResult.getMessage()));
                    }
                })
                .compose(new BaseModel.Transformer<>());

    }

    /**
     * Replaces only the in-memory profile; unlike the QQ and WeChat paths it does not write
     * DemoCache.
     */
    @Override
    public void setThirdUserInfo(ThirdUserInfo thirdUserInfo) {
        Log.i(TAG, "setThirdUserInfo");
        this.thirdUserInfo = thirdUserInfo;
    }

    /**
     * Requests an image verification code as a raw response body; timestamp, nonce and sign come
     * from the caller unchanged.
     */
    @Override
    public Single<ResponseBody> setVerifyCode(String phone, long timestamp, String nonce, String sign) {
        // Scheduling comes from RxHelper.handleSchedulers, defined in that helper.
        return api.setVerifyCode(phone, timestamp, nonce, sign)
                .compose((RxHelper.<ResponseBody>handleSchedulers()));
    }

    /**
     * Returns the raw ServiceResult, so the caller checks isSuccess itself; it runs on io and
     * delivers on the main thread.
     */
    @Override
    public Single<ServiceResult<String>> verifyImageCode(String phone, String verifyCode) {
        return api.verifyImageCode(phone, verifyCode)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * WeChat login with the same four steps as qqLogin, using the WeChat platform, the platform
     * name "微信" in ThirdUserInfo, and type 1 for thirdLogin.
     */
    @Override
    public Single<String> wxLogin() {
        Log.i(TAG, "wxLogin");
        return Single.create(new SingleOnSubscribe<Platform>() {
            @Override
            public void subscribe(final SingleEmitter<Platform> emitter) throws Exception {
                // Looked up anew on each call; a missing platform or an invalid client app fails
                // before authorization.
                wechat = ShareSDK.getPlatform(Wechat.NAME);
                boolean isQQ = wechat != null;
                boolean isClient = wechat != null && wechat.isClientValid();
                if (!isQQ || !isClient) {
                    Log.e(TAG, "未安装微信");
                    emitter.onError(new Throwable("未安装微信"));
                    return;
                }
                // An existing authorization is removed so that showUser asks again instead of
                // reusing a stored one.
                if (wechat.isAuthValid()) {
                    wechat.removeAccount(true);
                }
                wechat.setPlatformActionListener(new PlatformActionListener() {
                    @Override
                    public void onCancel(Platform platform, int i) {
                        Log.e(TAG, "微信登录取消");
                        emitter.onError(new Throwable("微信登录取消"));
                    }

                    @Override
                    public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                        Log.i(TAG, "wxLogin onComplete i: " + i);
                        // As in qqLogin, only ACTION_USER_INFOR completions emit; completions with
                        // any other action code leave the Single pending.
                        if (i == Platform.ACTION_USER_INFOR) {

                            String openId = platform.getDb().getUserId();
                            String unionid = platform.getDb().get("unionid");
                            //wx成功授权返回
                            Log.i(TAG, platform.getDb().getUserGender() + "----openid" + openId + "unionid" + unionid + platform.getDb().getUserIcon());
                            thirdUserInfo = new ThirdUserInfo();
                            thirdUserInfo.setPlatform("微信");
                            thirdUserInfo.setUserName(platform.getDb().getUserName());
                            thirdUserInfo.setUserGender(platform.getDb().getUserGender());
                            thirdUserInfo.setUserIcon(platform.getDb().getUserIcon());
                            DemoCache.saveThirdUserInfo(thirdUserInfo);
                            // The Platform carries the openid and unionid that the flatMap below
                            // reads back from its store.
                            emitter.onSuccess(platform);
                        }
                    }

                    @Override
                    public void onError(Platform platform, int i, Throwable throwable) {
                        Log.e(TAG, "获取微信信息失败 i: %d, throwable: %s", i, throwable.getMessage());
                        emitter.onError(new Throwable("获取微信信息失败"));
                    }
                });
                // Starts authorization after the listener is set; results arrive asynchronously
                // through that listener.
                wechat.SSOSetting(false);
                wechat.showUser(null);
            }
        }).flatMap(new Function<Platform, SingleSource<String>>() {
            @Override
            public SingleSource<String> apply(Platform platform) throws Exception {
                Log.i(TAG, "wxLogin apply ");
                String openId = platform.getDb().getUserId();
                String unionId = platform.getDb().get("unionid");
                String token = platform.getDb().getToken();
                // TYPE_WECHAT_LOGIN tells thirdLogin's server call this identity comes from
                // WeChat.
                return thirdLogin(openId, unionId, token, TYPE_WECHAT_LOGIN);
            }
        }).flatMap(new Function<String, SingleSource<String>>() {
            @Override
            public SingleSource<String> apply(String s) throws Exception {
                Log.i(TAG, "wxLogin imLogin ");
                // Uses the account that thirdLogin has just stored and cached.
                return imLogin(currentAccountInfo);
            }
        })
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSuccess(new Consumer<String>() {
                    @Override
                    public void accept(String s) throws Exception {
                        Log.i(TAG, "wxLogin imLogin doOnSuccess");
                        EventBus.getDefault().post(new LoginEvent());
                    }
                });

    }

    /**
     * Server login for a QQ or WeChat identity: openid, unionid, the type as a string and an
     * optional channel are sent, then the tickets are fetched. It stores and caches both and emits
     * on the main thread; callers then run imLogin.
     */
    private Single<String> thirdLogin(final String openid, final String unionid, final String token, final int type) {
        Log.i(TAG, "thirdLogin openid: %s, unionid: %s, type: %d", openid, unionid, type);
        // The channel is read when the Single is built, not when it is subscribed, so a later
        // change in LinkedModel is not picked up by this Single.
        LinkedInfo linkedInfo = LinkedModel.get().getLinkedInfo();
        final String linkedmeChannel = linkedInfo != null && !StringUtil.isEmpty(linkedInfo.getChannel()) ? linkedInfo.getChannel() : null;
        // The blocking calls inside run on io, which the subscribeOn below selects.
        return Single.create(new SingleOnSubscribe<String>() {
            @Override
            public void subscribe(SingleEmitter<String> emitter) throws Exception {
                try {
                    // type goes out as its decimal string, e.g. TYPE_QQ_LOGIN becomes "2".
                    ServiceResult<AccountInfo> loginResult = api.thirdLogin(openid, unionid, String.valueOf(type), linkedmeChannel)
                            .blockingGet();
                    Log.i(TAG, "thirdLogin loginResult:" + loginResult.toString());
                    if (loginResult.isSuccess()) {
                        currentAccountInfo = loginResult.getData();
                        DemoCache.saveCurrentAccountInfo(currentAccountInfo);
                        EventBus.getDefault().post(new GetCurrentUidEvent(true));
                    } else {
                        // As in the other login paths, 406 becomes BanAccountException and any
                        // other failure becomes a plain Throwable with the server's message.
                        if (loginResult.getCode() == 406) {
                            emitter.onError(new BanAccountException(loginResult.getMessage(), 0L));
                            return;
                        }
                        emitter.onError(new Throwable(loginResult.getMessage()));
                        return;
                    }
                } catch (Exception e) {
                    Log.e(TAG, "thirdLogin fail err :" + e.getMessage());
                    emitter.onError(new Throwable(OldHttpErrorHandleUtil.handle(e)));
                    return;
                }
                try {
                    // Reads the access token from the account just stored above, so this step must
                    // stay after the login request.
                    TicketResult ticketResult = requestTicket().blockingGet();
                    Log.i(TAG, "thirdLogin ticketResult:" + ticketResult.toString());
                    if (ticketResult.isSuccess()) {
                        ticketInfo = ticketResult.getData();
                        DemoCache.saveTicketInfo(ticketInfo);
                    } else {
                        emitter.onError(new Throwable(ticketResult.getMessage()));
                        return;
                    }
                } catch (Exception e) {
                    Log.e(TAG, "thirdLogin fail err. :" + e.getMessage());
                    emitter.onError(new Throwable(OldHttpErrorHandleUtil.handle(e)));
                    return;
                }
                Log.i(TAG, "thirdLogin success");
                emitter.onSuccess("登录成功!");
            }
        }).
                subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Retrofit service for this class. Every argument goes out as a query parameter and none in a
     * request body, and each method returns a cold Single, so nothing is sent until it is
     * subscribed or blockingGet is called.
     */
    private interface Api {
        /**
         * Paths here mix leading slashes and no leading slash; Retrofit resolves a leading slash
         * from the host root and a missing one relative to the base URL's path.
         */
        @POST("/acc/verification/code")
        Single<ServiceResult> requestSMSCode(@Query("phone") String phone, @Query("type") String type);

        @POST("api/oauth/account/verifyCode")
        Single<ServiceResult<String>> verifyImageCode(
                @Query("phone") String phone,
                @Query("verifyCode") String verifyCode);

        /**
         * Returns ResetPwdNextResult, whose data is the account list that resetPswNext passes on.
         */
        @POST("/api/oauth/account/resetNext")
        Single<ResetPwdNextResult> resetPswNext(
                @Query("phone") String phone,
                @Query("smsCode") String smsCode);

        /**
         * The uid is sent as a string, built from getCurrentUid in setLoginPwd.
         */
        @POST("/api/oauth/account/pwd/set")
        Single<ServiceResult<String>> setLoginPwd(
                @Query("phone") String phoneNumber,
                @Query("newPwd") String newPwd,
                @Query("uid") String uid,
                @Query("ticket") String ticket);

        @POST("/api/oauth/account/register")
        Single<ServiceResult<Integer>> register(@Query("phone") String phone,
                                                @Query("smsCode") String smsCode,
                                                @Query("password") String password,
                                                @Query("verifyCode") String verifyCode,
                                                @Query("linkedmeChannel") String linkedmeChannel);


        /**
         * The uid is a long query parameter, so Retrofit sends its decimal form.
         */
        @POST("/api/oauth/account/pwd/reset")
        Single<ServiceResult> requestResetPsw(
                @Query("uid") long uid,
                @Query("phone") String phoneNumber,
                @Query("smsCode") String smsCode,
                @Query("newPwd") String newPwd);

        /**
         * Token request used by password login; id carries the caller's value, and the password
         * has already been encrypted by DESAndBase64.
         */
        @GET("/oauth/token")
        Single<ServiceResult<LoginResultNew>> login(
                @Query("phone") String phone,
                @Query("version") String version,
                @Query("client_id") String client_id,
                @Query("username") String username,
                @Query("password") String password,
                @Query("grant_type") String grant_type,
                @Query("id") String id,
                @Query("client_secret") String client_secret
        );


        /**
         * Same endpoint as login, typed as LoginResult; it adds operateType and qqOpenid and
         * leaves out id.
         */
        @GET("/oauth/token")
        Single<LoginResult> loginForOldMember(
                @Query("phone") String phone,
                @Query("version") String version,
                @Query("client_id") String client_id,
                @Query("username") String username,
                @Query("password") String password,
                @Query("grant_type") String grant_type,
                @Query("client_secret") String client_secret,
                @Query("operateType") int operateType,
                @Query("qqOpenid") String qqOpenid
        );

        /**
         * Phone-code login; it returns the same LoginResultNew shape as password login, so the
         * multi-account check is the same.
         */
        @POST("/api/oauth/account/phone/login")
        Single<ServiceResult<LoginResultNew>> loginPhone(
                @Query("phone") String phone,
                @Query("code") String code,
                @Query("id") String id
        );
        @POST("api/oauth/account/oneclick/login")
        Single<ServiceResult<LoginResultNew>> oneKeyLogin(@Query("token") String token,
                                                          @Query("id") String id);


        /**
         * The Java parameter is named multi but maps to issue_type; requestTicket always passes
         * the literal "multi".
         */
        @GET("/oauth/ticket")
        Single<TicketResult> requestTicket(@Query("issue_type") String multi,
                                           @Query("access_token") String access_token);

        @POST("/api/oauth/account/pwd/modify")
        Single<ServiceResult<String>> changeLoginPwd(@Query("uid") long uid,
                                          @Query("phone") String phoneNumber,
                                          @Query("pwd") String pwd,
                                          @Query("newPwd") String newPwd,
                                          @Query("ticket") String ticket);

        /**
         * params is the encrypted phone map and sign its signature, both produced in getSMSCode.
         */
        @POST("/withDraw/phoneCode")
        Single<ServiceResult> getSMSCode(@Query("params") String params,
                                         @Query("sign") String sign);

        @POST("/api/web/user/bindPhone")
        Single<ServiceResult> bindPhone(@Query("uid") String uid,
                                          @Query("phone") String phoneNumber,
                                          @Query("code") String code,
                                          @Query("ticket") String ticket);

        @GET("/api/web/user/isBindPhone")
        Single<ServiceResult> isBindPhone(@Query("uid") String uid);

        @POST("api/oauth/account/image")
        @Streaming
        Single<ResponseBody> setVerifyCode(@Query("phone") String phone,
                                           @Query("timestamp") long timestamp,
                                           @Query("nonce") String nonce,
                                           @Query("sign") String sign);

        /**
         * Returns AccountInfo directly as data, not LoginResultNew, so third-party login has no
         * multi-account branch.
         */
        @POST("/api/oauth/account/third/login")
        Single<ServiceResult<AccountInfo>> thirdLogin(@Query("openid") String openid,
                                                      @Query("unionid") String unionid,
                                                      @Query("type") String type,
                                                      @Query("linkedmeChannel") String linkedmeChannel);

        /**
         * Only the success flag of the result is used, by qqLoginForErbanOldMember, to decide
         * between thirdLogin and OldMemberException.
         */
        @POST("/acc/third/isExistsQqAccount")
        Single<ServiceResult<String>> isExistsQqAccount(@Query("qqOpenid") String qqOpenid);
    }
}
