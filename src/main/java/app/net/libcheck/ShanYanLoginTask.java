/*
 * Drives one-key login and sends every outcome to a single LoginCallback. init and setCallback
 * fill the singleton's context, GenAuthnHelper, secret key and listener, and the login paths read
 * these without checking for null first. openLoginAuth checks a precondition and the shared
 * SdkConfig.firstRun gate, then asks AuthController for phone info. startLoginAsync closes that
 * gate, runs one task on the given executor and dispatches by operator. CUCC and CTCC either log
 * in with stored values or prefetch again. CMCC calls GenAuthnHelper.loginAuth and builds an
 * encrypted token from the result. reportSuccess and reportError are public, so
 * LoginResultReporter reports through the same callback.
 */
package app.net.libcheck;

import android.content.Context;
import android.os.SystemClock;
import android.util.Base64;

import com.chuanglan.shanyan_sdk.utils.OooO;
import com.chuanglan.shanyan_sdk.utils.OooO00o;
import com.chuanglan.shanyan_sdk.utils.OooO0O0_2;
import com.chuanglan.shanyan_sdk.utils.Oooo0;
import com.chuanglan.shanyan_sdk.utils.Oooo000;
import com.chuanglan.shanyan_sdk.utils.o00Ooo;
import com.cmic.gen.sdk.auth.GenAuthnHelper;
import com.cmic.gen.sdk.auth.GenTokenListener;

import java.util.concurrent.ExecutorService;

import org.json.JSONObject;

import quicklogin.auth.core.SdkConfig;
import auth.flow.core.AuthController;

/**
 * 闪验登录业务中心
 * 拉起授权页，并按运营商分发取号登录逻辑
 */
public class ShanYanLoginTask {
    /**
     * Created lazily by getInstance with double-checked locking; volatile, so a published instance
     * is seen fully constructed.
     */
    private static volatile ShanYanLoginTask instance;
    /**
     * Used for the CMCC timeout, the login call and quitAuthActivity; setOverTime is called on it
     * without a null check, so init must run before a CMCC login.
     */
    private GenAuthnHelper authHelper;  // 移动认证SDK核心对象
    private String secretKey;           // 密钥
    private Context context;            // 上下文
    /**
     * When no callback is set, every notification is dropped without any error.
     */
    private LoginCallback callback;     // 结果回调接口

    private ShanYanLoginTask() {
    }

    /**
     * 单例：获取实例
     */
    public static ShanYanLoginTask getInstance() {
        if (instance == null) {
            synchronized (ShanYanLoginTask.class) {
                if (instance == null) {
                    instance = new ShanYanLoginTask();
                }
            }
        }
        return instance;
    }

    /**
     * 初始化方法：在调用闪验登录前调用
     *
     * @param context    上下文
     * @param authHelper 移动认证SDK核心对象
     * @param secretKey  密钥
     */
    public void init(Context context, GenAuthnHelper authHelper, String secretKey) {
        this.context = context;
        this.authHelper = authHelper;
        this.secretKey = secretKey;
    }

    /**
     * 设置登录结果回调
     *
     * @param callback 回调接口实现
     */
    public void setCallback(LoginCallback callback) {
        this.callback = callback;
    }

    /**
     * 开启登录流程（异步执行，按运营商分发）
     *
     * @param isFinish       是否登录后销毁页面
     * @param type           运营商标识（CUCC/CTCC/CMCC）
     * @param startRealtime  启动时的uptime时间戳（统计用）
     * @param beginTime      启动时的当前时间戳（统计用）
     */
    public void startLoginAsync(ExecutorService executor, boolean isFinish, String type, long startRealtime, long beginTime) {
        // 仅在标志为true时执行一次，并将其置为false
        if (SdkConfig.firstRun.getAndSet(false)) {
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    // 记录执行开始时间（统计用）
                    SdkConfig.executeStartUptime = SystemClock.uptimeMillis();
                    long beginExeTime = SystemClock.uptimeMillis();

                    try {
                        Oooo000.OooO0OO("ProcessShanYanLogger", "startOpenLoginAuth isFinish", isFinish);
                        // 通知登录开始
                        notifyLoginStart();

                        // 按运营商分发
                        switch (type) {
                            case "CTCC":
                                loginCtcc(type, isFinish, beginExeTime, startRealtime, beginTime);
                                break;
                            case "CUCC":
                                loginCucc(type, isFinish, beginExeTime, startRealtime, beginTime);
                                break;
                            default: // CMCC
                                loginCmcc(type, isFinish, beginExeTime, startRealtime, beginTime);
                                break;
                        }
                    } catch (Exception e) {
                        SdkConfig.firstRun.getAndSet(true);
                        e.printStackTrace();
                        Oooo000.OooO0Oo("ExceptionShanYanTask", "startOpenLoginAuth Exception_e=", e);
                        // Errors in this task report step 3 and use beginExeTime as the first
                        // timing value.
                        reportError(1014,
                                type, OooO.OooO00o(1014, e.getClass().getSimpleName(), "startOpenLoginAuth--Exception_e=" + e.toString()),
                                3, "1014", e.getClass().getSimpleName(), beginExeTime, startRealtime, beginTime);
                    }
                }
            });
        }
    }

    // ====================== 核心登录逻辑 ======================

    /**
     * 移动（CMCC）登录逻辑
     */
    private void loginCmcc(String type, boolean isFinish, long preTime, long startRealtime, long beginTime) {
        // Theme configuration is applied before the login call, so the authorization page opened
        // by loginAuth gets it.
        AuthController.getInstance().applyAuthThemeConfig();
        loginCmccAuth(type, isFinish, preTime, startRealtime, beginTime);
    }

    /**
     * 联通（CUCC）登录逻辑
     */
    private void loginCucc(String type, boolean isFinish, long preTime, long startRealtime, long beginTime) {
        // CUCC needs both stored values. If either check fails, the number is pre-fetched again
        // (getPhoneInfo of kind 3) and no login call is made.
        String mobile = o00Ooo.OooO0oO(context, "cucc_fakeMobile", "");
        String accessCode = o00Ooo.OooO0oO(context, "cucc_accessCode", "");
        if (OooO.OooO0OO(mobile) && OooO.OooO0OO(accessCode)) {
            // The theme is applied only when login goes ahead; the prefetch branch skips it.
            AuthController.getInstance().applyAuthThemeConfig();
            OooO00o.OooO0Oo(context, "CUCC", accessCode, mobile, "", isFinish, preTime, startRealtime, beginTime);
        } else {
            AuthController.getInstance().getPhoneInfo(3, "CUCC", startRealtime, beginTime);
        }
    }

    /**
     * 电信（CTCC）登录逻辑
     */
    private void loginCtcc(String type, boolean isFinish, long preTime, long startRealtime, long beginTime) {
        // CTCC needs three stored values; if any check fails, the number is prefetched again
        // (getPhoneInfo with kind 3) and no login call is made.
        String mobile = o00Ooo.OooO0oO(context, "ctcc_number", "");
        String accessCode = o00Ooo.OooO0oO(context, "ctcc_accessCode", "");
        String gwAuth = o00Ooo.OooO0oO(context, "ctcc_gwAuth", "");
        if (OooO.OooO0OO(mobile) && OooO.OooO0OO(accessCode) && OooO.OooO0OO(gwAuth)) {
            AuthController.getInstance().applyAuthThemeConfig();
            OooO00o.OooO0Oo(context, "CTCC", accessCode, mobile, gwAuth, isFinish, preTime, startRealtime, beginTime);
        } else {
            AuthController.getInstance().getPhoneInfo(3, "CTCC", startRealtime, beginTime);
        }
    }

    /**
     * 移动授权核心逻辑
     * 核心：调用authHelper.loginAuth()获取Token，拼接加密后返回
     */
    private void loginCmccAuth(String type, boolean isFinish, long preTime, long startRealtime, long beginTime) {
        // Timeout in seconds from the stored openLoginAuthTimeOut, default 4, converted to
        // milliseconds; for example 4 gives 4000.
        int tmptp = o00Ooo.OooO0o0(context, "openLoginAuthTimeOut", 4);  // 超时时间（秒）
        authHelper.setOverTime(tmptp * 1000);
        // The CMCC app id and app key are read with empty-string defaults.
        String appIdN = o00Ooo.OooO0oO(context, "cmccAppid", new String());
        String appKeyN = o00Ooo.OooO0oO(context, "cmccAppkey", new String());

        // 调用loginAuth获取Token
        authHelper.loginAuth(appIdN, appKeyN, new GenTokenListener() {
            @Override
            public void onGetTokenComplete(int code, JSONObject data) {
                try {
                    // 解析授权回调结果
                    if (data != null) {
                        if (data.has("resultCode")) {
                            int resultCode = data.optInt("resultCode");
                            // 授权成功
                            if (data.has("token") && resultCode == 103000) {
                                String tempToken = data.optString("token");
                                // A token failing this check is reported as 1003, and the page is
                                // closed when isFinish is true.
                                if (OooO.OooO0OO(tempToken)) {
                                    // 根据cmccSwitch配置决定token标识
                                    int cmccSwitch = o00Ooo.OooO0o0(context, "cmccSwitch", 1);
                                    if (1 == cmccSwitch) {
                                        buildAndReportToken("1", tempToken,
                                                type, isFinish, preTime, startRealtime, beginTime);
                                    } else {
                                        buildAndReportToken("5", tempToken,
                                                type, isFinish, preTime, startRealtime, beginTime);
                                    }
                                } else {
                                    // token为空
                                    reportError(1003, type, OooO.OooO00o(resultCode, OooO00o.OooO0O0(data), "loginAuth()" + data.toString()), 4, resultCode + "", OooO00o.OooO0O0(data), preTime, startRealtime, beginTime);
                                    // 授权页销毁
                                    if (isFinish) {
                                        if (authHelper != null) authHelper.quitAuthActivity();
                                    }
                                }
                            } else if (resultCode == 102101 || resultCode == 102102 || resultCode == 102103 || resultCode == 200025 || resultCode == 102507) {
                                reportError(1007, type, OooO.OooO00o(resultCode, OooO00o.OooO0O0(data), "loginAuth()" + data.toString()), 4, resultCode + "", OooO00o.OooO0O0(data), preTime, startRealtime, beginTime);
                                // 授权页销毁
                                if (isFinish) {
                                    if (authHelper != null) authHelper.quitAuthActivity();
                                }
                            } else if (resultCode == 200020) {
                                // 不做处理
                            } else {
                                reportError(1003, type, OooO.OooO00o(resultCode, OooO00o.OooO0O0(data), "loginAuth()" + data.toString()), 4, resultCode + "", OooO00o.OooO0O0(data), preTime, startRealtime, beginTime);
                                // 授权页销毁
                                if (isFinish) {
                                    if (authHelper != null) authHelper.quitAuthActivity();
                                }
                            }
                        } else {
                            // 无resultCode
                            reportError(1003, type, OooO.OooO00o(1003, OooO00o.OooO0O0(data), "loginAuth()" + data.toString()), 4, "1003", OooO00o.OooO0O0(data), preTime, startRealtime, beginTime);
                            // 授权页销毁
                            if (isFinish) {
                                if (authHelper != null) authHelper.quitAuthActivity();
                            }
                        }
                    } else {
                        // 回调数据为空
                        reportError(1003, type, OooO.OooO00o(1003, "SDK获取token失败", "SDK获取token失败"), 4, "1003", "SDK获取token失败", preTime, startRealtime, beginTime);
                        // 授权页销毁
                        if (isFinish) {
                            if (authHelper != null) authHelper.quitAuthActivity();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Oooo000.OooO0Oo("ExceptionShanYanTask", "mCMCCLoginMethod--Exception_e=" + e.toString());

                    // Failures inside this listener report step 4, while token-build failures
                    // report step 3.
                    reportError(1014, type, OooO.OooO00o(1014, e.getClass().getSimpleName(), "mCMCCLoginMethod--Exception_e=" + e.toString()), 4, "1014", e.getClass().getSimpleName(), preTime, startRealtime, beginTime);
                    // 授权页销毁
                    if (isFinish) {
                        if (authHelper != null) authHelper.quitAuthActivity();
                    }
                }
            }
        });
    }

    /**
     * 核心逻辑：拼接加密后的Token，并触发回调
     */
    private void buildAndReportToken(String mccSwitchFlag, String encryptedToken, String type,
                                     boolean isFinish, long preTime, long startRealtime, long beginTime) {
        // Unlike LoginResultReporter's payload, this one has no au or nlt entry, and the flag
        // comes from cmccSwitch rather than from an access-token prefix.
        try {
            String appIdN = o00Ooo.OooO0oO(context, "appId", "");
            String accountFlag = o00Ooo.OooO0oO(context, "accountFlag", "");

            // 拼接并加密
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("ap", appIdN);
            jsonObject.put("tk", encryptedToken);
            String opDDN = o00Ooo.OooO0oO(context, "DID", "");
            jsonObject.put("dd", opDDN);
            String uuidFlag = o00Ooo.OooO0oO(context, ("uuid"), "");
            jsonObject.put("ud", uuidFlag);
            jsonObject.put("vs", "2.3.4.9");
            jsonObject.put("tp", "0");
            // 对token加密封装
            String key = OooO0O0_2.OooO00o(secretKey);
            // The derived key needs at least 16 characters, or substring throws and the catch
            // reports 1014; characters 0–15 form keyF and the remainder forms keyS.
            String keyF = key.substring(0, 16);
            String keyS = key.substring(16);
            // Encoded URL-safe, with no padding and no line breaks, so the token stays on a single
            // line.
            String jsonToken = Base64.encodeToString(OooO0O0_2.OooO0o0(jsonObject.toString().getBytes("utf-8"), keyF, keyS),
                    Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP);
            JSONObject js = new JSONObject();
            // accountFlag为1时在token中拼接appId
            if (OooO.OooO0OO(accountFlag) && "1".equals(accountFlag)) {
                // Example with flag "1" and appId "123": accountFlag "1" gives "A1123-<encoded>",
                // and otherwise the token is "A1-<encoded>".
                jsonToken = "A" + mccSwitchFlag + appIdN + "-" + jsonToken;
            } else {
                jsonToken = "A" + mccSwitchFlag + "-" + jsonToken;
            }
            js.put("token", jsonToken);

            o00Ooo.OooO0O0(context, "timeend", 0L); // 计时清零

            // 回调成功
            reportSuccess(1000, type, js.toString(), encryptedToken, preTime, startRealtime, beginTime);
            // 授权页销毁
            if (isFinish && authHelper != null) {
                authHelper.quitAuthActivity();
            }

        } catch (Exception e) {
            Oooo000.OooO0Oo("ExceptionShanYanTask", "getMobileNum Exception_e=", e);
            reportError(1014, type, OooO.OooO00o(1014, e.getClass().getSimpleName(), "getMobileNum--Exception_e=" + e.toString()), 3, "1014", e.getClass().getSimpleName(), preTime, startRealtime, beginTime);

            // 授权页销毁
            if (isFinish && authHelper != null) {
                // The authorization activity is also quit on failure when isFinish is true and a
                // helper is set.
                authHelper.quitAuthActivity();
            }
        }
    }

    // ====================== 辅助方法（回调触发） ======================

    private void notifyLoginStart() {
        // Called on the executor thread, so the listener runs off the caller's thread.
        if (callback != null) {
            callback.onLoginStart();
        }
    }

    /**
     * Also called by LoginResultReporter; with no callback set, the success is dropped.
     */
    public void reportSuccess(int code, String type, String token, String rawToken, long preTime, long startRealtime, long beginTime) {
        if (callback != null) {
            callback.onLoginSuccess(code, type, token, rawToken, preTime, startRealtime, beginTime);
        }
    }

    /**
     * Shared error path for both classes; step distinguishes where the failure came from (3 or 4
     * in the callers shown).
     */
    public void reportError(int code, String type, String data, int step, String errorCode, String errorMsg, long preTime, long startRealtime, long beginTime) {
        if (callback != null) {
            callback.onLoginError(code, type, data, step, errorCode, errorMsg, preTime, startRealtime, beginTime);
        }
    }

    // ====================== 结果回调接口 ======================

    public interface LoginCallback {
        // 登录开始
        void onLoginStart();

        // 登录成功（token为拼接加密后的字符串，rawToken为原始Token）
        void onLoginSuccess(int code, String type, String token, String rawToken, long preTime, long startRealtime, long beginTime);

        // 登录失败
        void onLoginError(int code, String type, String data, int step, String errorCode, String errorMsg, long preTime, long startRealtime, long beginTime);
    }

    /**
     * 授权：拉起授权页逻辑（含请求频率校验、时间统计）
     */
    public void openLoginAuth() {
        // With no context, the failure goes to the open-login callback as 1014.
        if (context != null) {
            // 时间统计初始化
            long startRealtime = SystemClock.uptimeMillis();
            // startRealtime counts uptime, which clock changes do not affect, while beginTime is
            // wall-clock time; both are passed on unchanged.
            long beginTime = System.currentTimeMillis();
            try {
                Oooo000.OooO0OO("ProcessShanYanLogger", "openLoginAuthMethod start ");
                // Goes ahead only when the Oooo0.OooO00o check passes and the firstRun gate is
                // still open; this method reads the gate but does not close it, since
                // startLoginAsync does that.
                if (Oooo0.OooO00o(context) && SdkConfig.firstRun.get()) {
                    // Shared SdkConfig anchors are recorded before the phone-info request.
                    SdkConfig.uptimeAnchor = SystemClock.uptimeMillis();
                    SdkConfig.lastRequestTime = System.currentTimeMillis();
                    // Requested with kind 3 and a null operator, unlike the CUCC and CTCC retries,
                    // which name their operator.
                    AuthController.getInstance().getPhoneInfo(3, null, startRealtime, beginTime);
                    SdkConfig.openLoginAuthFlag = false;
                } else { // 1031：拉起授权页请求频繁 -> 回调接口
                    // A failed precondition and a closed gate are both reported as 1031, with the
                    // operator type taken from NetworkProbe.
                    reportError(1031,
                            NetworkProbe.getInstance().getOperatorType(context),
                            OooO.OooO00o(1031, "拉起授权页请求频繁", "拉起授权页请求频繁"),
                            3,
                            "1031", "拉起授权页请求频繁", SystemClock.uptimeMillis(), startRealtime, beginTime);
                }
            } catch (Exception e) {
                e.printStackTrace();
                Oooo000.OooO0Oo("ExceptionShanYanTask", "openLoginAuthMethod Exception_e=", e);
                // Exceptions from the precondition check or the phone-info request are reported as
                // 1014 through the same callback.
                reportError(1014,
                        NetworkProbe.getInstance().getOperatorType(context),
                        OooO.OooO00o(1014, e.getClass().getSimpleName(), "openLoginAuthMethod--Exception_e=" + e.toString()),
                        3, "1014", e.getClass().getSimpleName(), SystemClock.uptimeMillis(), startRealtime, beginTime);
            }
        } else {
            // Reported through AuthController rather than the LoginCallback, with
            // "Unknown_Operator", the wall-clock time as a string and zero for both timing values.
            AuthController.getInstance().notifyOpenLoginResult(
                    1014, "Unknown_Operator", 3, "1", "0",
                    OooO.OooO00o(1014, "未初始化", "未初始化"),
                    System.currentTimeMillis() + "", 0L, 0L, "1014", "未初始化", true, true
            );
        }
    }
}
