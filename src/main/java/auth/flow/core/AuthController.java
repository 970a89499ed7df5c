/*
 * Coordinates a phone-number login flow through one lazily created controller. init stores the
 * context and init callback, wires listeners into AuthTaskRunner, PreInitHelper, ShanYanLoginTask
 * and CarrierAuthHelper, and then queues an init run on a single-thread executor. Entry points
 * such as getPhoneInfo and openLoginAuth store caller callbacks and start work. The registered
 * listeners send each result, by process type, to the matching notify method, which delivers it
 * through a runnable and records a ReportManager event. Shared SdkConfig atomics (closed,
 * cancelled, busy, done, timedOut, retryAttempts) serialise requests and carry pending work
 * between listeners, so init must come first.
 */
package auth.flow.core;

import app.net.libcheck.AgreementSettings;
import app.net.libcheck.AuthTaskRunner;
import app.net.libcheck.CarrierAuthHelper;
import app.net.libcheck.LoginResultReporter;
import app.net.libcheck.NetworkProbe;
import app.net.libcheck.PackageHelper;
import app.net.libcheck.PreInitHelper;
import app.net.libcheck.ReportManager;
import app.net.libcheck.ShanYanLoginTask;
import app.net.libcheck.SoFileChecker;
import app.net.libcheck.TaskManager;
import app.oaid.supplier.OaidManager;
import app.ui.callback.IntStringAction;
import app.ui.callback.IntStringCallback;
import app.ui.callback.IntStringHandler;
import app.ui.callback.IntStringListener;
import app.ui.callback.IntStringReceiver;
import quicklogin.auth.core.SdkConfig;

import android.content.Context;
import android.os.SystemClock;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;

import cn.com.chinatelecom.account.api.CtAuth;
import cn.com.chinatelecom.account.api.TraceLogger;

import com.chuanglan.shanyan_sdk.utils.OooOO0;
import com.chuanglan.shanyan_sdk.utils.Oooo000;
import com.chuanglan.shanyan_sdk.utils.o00Ooo;
import com.chuanglan.shanyan_sdk.utils.o00oO0o;
import com.chuanglan.shanyan_sdk.utils.o0ooOOo;
import com.cmic.gen.sdk.auth.GenAuthnHelper;
import com.sdk.base.api.ToolUtils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class AuthController {
    /**
     * volatile makes the double-checked locking in getInstance publish a fully constructed object,
     * so a thread reading a non-null value never sees unset fields.
     */
    private static volatile AuthController instance;
    /**
     * The three theme configs are stored by setAuthThemeConfig and read only by
     * applyAuthThemeConfig; null means the caller did not supply that orientation.
     */
    private AgreementSettings defaultUiConfig = null;
    private AgreementSettings portraitUiConfig = null;
    private AgreementSettings landUiConfig = null;
    private Context appContext;
    /**
     * Set by openLoginAuth and forwarded to startLoginAsync and reportLoginStatus when a pre-init
     * result starts or completes a login.
     */
    private boolean openLoginFlag;
    /**
     * Each caller callback is delivered from a posted runnable. All of them except oneKeyCallback
     * are nulled after their first invocation, so each registration fires once.
     */
    private IntStringListener openLoginCallback;
    private IntStringHandler phoneInfoCallback;
    private IntStringAction initCallback;
    private IntStringCallback authResultCallback;
    private IntStringReceiver oneKeyCallback;
    /**
     * Created once in init. It runs the init and getPhoneInfo runnables one at a time in
     * submission order and is also handed to startLoginAsync.
     */
    private ExecutorService singleExecutor;
    private GenAuthnHelper authHelper;
    /**
     * Used only by prefetchCache, which rebuilds it when it is null or has been shut down.
     */
    private ExecutorService threadPool;
    private ViewGroup rootView;
    /**
     * Made clickable again each time notifyOneKeyResult delivers a one-key result.
     */
    private Button loginButton;
    private CheckBox agreementBox;
    /**
     * Wall-clock milliseconds as a string, written by the network-switch onStart. It stays "0"
     * until the first start and is sent as the start stamp in both switch reports.
     */
    private String switchStartTime = "0";

    /**
     * The first null check avoids locking once the instance exists. The second check, inside the
     * lock, stops two threads that both saw null from each creating an instance.
     */
    public static AuthController getInstance() {
        if (instance == null) {
            synchronized (AuthController.class) {
                if (instance == null) {
                    instance = new AuthController();
                }
            }
        }
        return instance;
    }

    /**
     * The callback, context and initMode (kept in SdkConfig.failCount) are stored before the gate,
     * so they are replaced even when OooOO0.OooO0Oo(1, context) returns false and nothing else
     * runs. Exceptions are logged and swallowed; this method never calls the init callback itself.
     */
    public void init(final int initMode, final Context context, final String appId, final IntStringAction callback) {
        try {
            Oooo000.OooO0OO("ProcessShanYanLogger", "initialization");
            initCallback = callback;
            appContext = context;
            SdkConfig.failCount = initMode;
            if (OooOO0.OooO0Oo(1, context)) {
                Oooo000.OooO0OO("ProcessShanYanLogger", "initialization start_version", "2.3.4.9", "_appId", appId, "_packageSign", PackageHelper.getSignatureHex(context), "_packageName", PackageHelper.getPackageName(context));
                // Creating the executor only once means repeated init calls reuse the same worker
                // and keep init and phone-info work strictly serial.
                if (singleExecutor == null) {
                    singleExecutor = Executors.newSingleThreadExecutor();
                }
                // initSdk registers the listeners before scheduleInit queues startAuth, so the
                // init result has a listener to land on.
                initSdk(context, appId);
                scheduleInit(1);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Oooo000.OooO0Oo("ExceptionShanYanTask", "initialization Exception_e", e);
        }
    }

    /**
     * SdkConfig.closed is an in-progress guard. getAndSet(true) lets only the first caller queue
     * the runnable, and the init listener's onSuccess and onFailure clear it again. A call made
     * while it is set only logs and is dropped.
     */
    private void scheduleInit(final int processType) {
        Runnable initRunnable = new Runnable() {
            @Override
            public void run() {
                // Inside the worker, retryAttempts is reset to 0 (the state getPhoneInfo treats as
                // not initialised). The thread is then raised to nice value -20, the most
                // favourable, before auth starts.
                o00Ooo.OooO0OO(appContext, "uuid", "");
                SdkConfig.retryAttempts.set(0);
                android.os.Process.setThreadPriority(-20);
                AuthTaskRunner.getInstance().startAuth(processType, SystemClock.uptimeMillis(), System.currentTimeMillis());
            }
        };
        if (!SdkConfig.closed.getAndSet(true)) {
            singleExecutor.execute(initRunnable);
        } else {
            Oooo000.OooO0Oo("ExceptionShanYanTask", "initialization is in progress");
        }
    }

    /**
     * The runnable re-checks initCallback because another posted runnable may already have
     * delivered and cleared it. This keeps the init callback to a single invocation.
     */
    private void notifyInitResult(final int code, final String msg) {
        Oooo000.OooO0OO("ProcessShanYanLogger", "getInitStatus", initCallback, msg);
        if (initCallback != null) {
            OooOO0.OooO0OO(new Runnable() {
                @Override
                public void run() {
                    if (null != initCallback) {
                        initCallback.invoke(code, msg);
                        initCallback = null;
                    }
                }
            });
        }
    }

    /**
     * All four listeners are registered first, then authHelper is created and passed to the
     * helpers that need it. checkSdkVersion reads appContext, so init must assign appContext
     * before calling this. prefetchCache comes last and only queues background work.
     */
    private void initSdk(Context context, String appId) {
        registerInitListener();
        registerPreInitListener();
        registerLoginListener();
        registerAuthListener();
        authHelper = GenAuthnHelper.getInstance(context);
        AuthTaskRunner.getInstance().init(context, appId);
        PreInitHelper.getInstance().startPreInit(context, authHelper, 0);
        ShanYanLoginTask.getInstance().init(context, authHelper, appId);
        CarrierAuthHelper.getInstance().init(context, authHelper, appId);
        LoginResultReporter.getInstance().init(context, appId);
        checkSdkVersion();
        ReportManager.getInstance().init(context, appId);
        prefetchCache(context);
    }

    /**
     * Unlike the other notify methods, this one never clears oneKeyCallback, so every one-key
     * result reaches the same receiver. Each delivery also re-enables loginButton when one has
     * been set.
     */
    private void notifyOneKeyResult(final int code, final String msg) {
        Oooo000.OooO0OO("ProcessShanYanLogger", "getOneKeyLoginStatus", oneKeyCallback, msg);
        if (oneKeyCallback != null) {
            OooOO0.OooO0OO(new Runnable() {
                @Override
                public void run() {
                    if (null != oneKeyCallback) {
                        oneKeyCallback.invoke(code, msg);
                        if (loginButton != null) {
                            loginButton.setClickable(true);
                        }
                    }
                }
            });
        }
    }

    /**
     * The ReportManager event is recorded inside the runnable, and only while the callback is
     * still set. A result that arrives with no phone-info callback is therefore neither delivered
     * nor reported, and clearing the field makes the callback one-shot.
     */
    private void notifyPhoneInfoResult(final int code, final String operator, final int processType, final String idx, final String step, final String msg, final String elapsed, final long wallStart, final long uptimeStart, final String detail1, final String detail2, final boolean flag1, final boolean flag2) {
        Oooo000.OooO0OO("ProcessShanYanLogger", "getPhoneInfoStatus", phoneInfoCallback, msg);
        if (phoneInfoCallback != null) {
            o00oO0o.OooO00o();
            com.chuanglan.shanyan_sdk.utils.OooOO0.OooO0OO(new Runnable() {
                @Override
                public void run() {
                    if (null != phoneInfoCallback) {
                        phoneInfoCallback.invoke(code, msg);
                        phoneInfoCallback = null;
                        ReportManager.getInstance().recordEvent(code, operator, processType, idx, step, msg, elapsed, wallStart, uptimeStart, detail1, detail2, flag1, flag2);
                    }
                }
            });
        }
    }

    /**
     * timedOut is cleared on every call, even when no callback is registered, before the one-shot
     * delivery.
     */
    private void notifyAuthResult(final int code, final String msg) {
        SdkConfig.timedOut.set(false);
        if (authResultCallback != null) {
            OooOO0.OooO0OO(new Runnable() {
                @Override
                public void run() {
                    if (null != authResultCallback) {
                        authResultCallback.invoke(code, msg);
                        authResultCallback = null;
                    }
                }
            });
        }
    }

    /**
     * Called only when checkSdkVersion detects a changed version. It zeroes "initFlag" and sets
     * "isInitCache" to false through o00Ooo.
     */
    private void resetInitFlags() {
        o00Ooo.OooO0O0(appContext, "initFlag", 0L);
        o00Ooo.OooO0Oo(appContext, "isInitCache", false);
    }

    /**
     * Because the queue is an unbounded LinkedBlockingDeque, the executor adds threads only up to
     * its eight core threads. Further tasks wait in the queue instead of starting new threads.
     */
    private void prefetchCache(final Context context) {
        if (threadPool == null || threadPool.isShutdown()) {
            threadPool = new ThreadPoolExecutor(8, Integer.MAX_VALUE, 2 * 60L, TimeUnit.SECONDS, new LinkedBlockingDeque<Runnable>());
        }
        threadPool.execute(new Runnable() {
            @Override
            public void run() {
                // OAID loading starts only when SdkConfig.flagI is set and OooO.OooO0O0 accepts
                // the value read under o00Ooo.OooO00o_4 (null default). Otherwise the task does
                // nothing.
                String cache = o00Ooo.OooO0oO(context, o00Ooo.OooO00o_4, null);
                if (SdkConfig.flagI && com.chuanglan.shanyan_sdk.utils.OooO.OooO0O0(cache)) {
                    OaidManager.getInstance().loadOaidAsync(context);
                }
            }
        });
    }

    /**
     * This branch runs when the stored "sdkVersion" is empty or differs from the hard-coded
     * version string. It then writes the current string, resets the init flags and clears the
     * scrip cache, so pre-init state saved under another version string is not reused.
     */
    private void checkSdkVersion() {
        String oldVer = o00Ooo.OooO0oO(appContext, "sdkVersion", "");
        if (com.chuanglan.shanyan_sdk.utils.OooO.OooO0O0(oldVer) || !"2.3.4.9".equals(oldVer)) {
            o00Ooo.OooO0OO(appContext, "sdkVersion", "2.3.4.9");
            resetInitFlags();
            // getInstance returns this same singleton, so this clears the cache through the
            // current controller.
            getInstance().clearScripCache(appContext);
        }
    }

    /**
     * Both outcomes clear timedOut, deliver through notifyAuthResult and report as process type
     * 11. elapsed is current uptime minus uptimeStart: a request started at uptime 5000 and
     * finished at 5800 reports 800.
     */
    private void registerAuthListener() {
        CarrierAuthHelper.getInstance().setCallback(new CarrierAuthHelper.AuthCallback() {
            @Override
            public void onSessionReset() {
            }

            @Override
            public void onToken(int code, String operator, String result, String sign, long wallStart, long uptimeStart, long wallEnd) {
                Oooo000.OooO0OO("ProcessShanYanLogger", "AuthSuccessEnd code", code, "operator", operator, "result", result);
                SdkConfig.timedOut.set(false);
                long elapsed = SystemClock.uptimeMillis() - uptimeStart;
                notifyAuthResult(code, result);
                // A success is reported with index "11" and step "1". The error path instead
                // reports the carrier method number as the index and step "0".
                ReportManager.getInstance().recordEvent(code, operator, 11, "11", "1", "本机号校验成功", "" + wallEnd, wallStart, elapsed, "" + code, "本机号校验成功", false, false);
            }

            @Override
            public void onError(int code, String operator, String result, int method, String id, String desc, long wallStart, long uptimeStart, long wallEnd) {
                Oooo000.OooO0OO("ProcessShanYanLogger", "AuthFailEnd code", code, "method", method, "result", result);
                SdkConfig.timedOut.set(false);
                long elapsed = SystemClock.uptimeMillis() - uptimeStart;
                notifyAuthResult(code, result);
                ReportManager.getInstance().recordEvent(code, operator, 11, "" + method, "0", result, "" + wallEnd, wallStart, elapsed, "" + code, desc, false, false);
            }
        });
    }

    private void registerPreInitListener() {
        PreInitHelper.getInstance().setCallback(new PreInitHelper.PreInitCallback() {
            @Override
            public void onPreInitStart() {
            }

            // A success sets preInitStatus and preResult to true and stores the current operator
            // under "SIMOperator". It then branches: type 3 starts the login page, type 4 reports
            // and forwards access codes, and any other type delivers the phone-info result.
            @Override
            public void onPreInitSuccess(int code, String operator, String result, String sign, String odmIssueId, int processType, long wallStart, long uptimeStart, long wallEnd, boolean ok, String id) {
                o00Ooo.OooO0Oo(appContext, "preInitStatus", true);
                long elapsed = SystemClock.uptimeMillis() - uptimeStart;
                o00Ooo.OooO0Oo(appContext, "preResult", true);
                o00Ooo.OooO0OO(appContext, "SIMOperator", NetworkProbe.getInstance().getOperator(appContext));
                switch (processType) {
                    case 3:
                        // The open-login request that set busy is being served here, so busy is
                        // cleared before the login starts.
                        SdkConfig.busy.set(false);
                        o00oO0o.OooO00o();
                        ShanYanLoginTask.getInstance().startLoginAsync(singleExecutor, openLoginFlag, odmIssueId, uptimeStart, wallEnd);
                        // Inside case 3 this condition reduces to id not being "cache": a cached
                        // pre-init result starts the login without recording a pre-init event.
                        if (!"cache".equals(id) || 3 != processType) {
                            ReportManager.getInstance().recordEvent(code, operator, processType, "2", "1", result, "" + wallEnd, wallStart, elapsed, "" + code, id, false, ok);
                        }
                        break;
                    case 4:
                        String access, auth = "";
                        // For "CTCC" both the ctcc access code and "ctcc_gwAuth" are read. Any
                        // other operator reads only "cucc_accessCode" and passes an empty auth
                        // string.
                        if ("CTCC".equals(operator)) {
                            access = o00Ooo.OooO0oO(appContext, "ctcc_accessCode", "");
                            auth = o00Ooo.OooO0oO(appContext, "ctcc_gwAuth", "");
                        } else {
                            access = o00Ooo.OooO0oO(appContext, "cucc_accessCode", "");
                        }
                        ReportManager.getInstance().recordEvent(code, operator, processType, "2", "1", result, "" + wallEnd, wallStart, elapsed, "" + code, id, false, ok);
                        LoginResultReporter.getInstance().reportLoginStatus(odmIssueId, access, auth, openLoginFlag, uptimeStart, wallEnd);
                        break;
                    default:
                        // busy is set when an open-login call arrived while this phone-info
                        // request was in flight, so the login starts now from the same pre-init
                        // result. Otherwise cancelled is cleared so the next getPhoneInfo can be
                        // queued.
                        if (SdkConfig.busy.getAndSet(false)) {
                            o00oO0o.OooO00o();
                            ShanYanLoginTask.getInstance().startLoginAsync(singleExecutor, openLoginFlag, odmIssueId, uptimeStart, wallEnd);
                        } else {
                            SdkConfig.cancelled.set(false);
                        }
                        notifyPhoneInfoResult(code, operator, processType, "2", "1", result, "" + wallEnd, wallStart, elapsed, "" + code, id, false, ok);
                        break;
                }
                Oooo000.OooO0OO("ProcessShanYanLogger", "preInitialCheck code", code, "processName", processType, "result", result);
            }

            @Override
            public void onPreInitFailed(int code, String operator, String result, int processType, String id, String desc, long wallStart, long uptimeStart, long wallEnd, boolean ok) {
                o00Ooo.OooO0Oo(appContext, "preInitStatus", false);
                SdkConfig.cancelled.set(false);
                long elapsed = SystemClock.uptimeMillis() - uptimeStart;
                long preFailFlag = o00Ooo.OooO0o(appContext, "preFailFlag", 3L);
                if (!"cache".equals(desc)) {
                    o00Ooo.OooO0O0(appContext, "timeend", (System.currentTimeMillis() + preFailFlag * 1000));
                }
                // Type 3 fails the open-login callback and type 4 the one-key receiver. Other
                // types fail phone info, and also fail a waiting open-login request when busy was
                // set.
                switch (processType) {
                    case 3:
                        notifyOpenLoginResult(code, operator, 3, "2", "0", result, "" + wallEnd, wallStart, elapsed, id, desc, false, ok);
                        break;
                    case 4:
                        notifyOneKeyResult(code, result);
                        ReportManager.getInstance().recordEvent(code, operator, 4, "2", "0", result, "" + wallEnd, wallStart, elapsed, id, desc, false, ok);
                        break;
                    default:
                        notifyPhoneInfoResult(code, operator, processType, "2", "0", result, "" + wallEnd, wallStart, elapsed, id, desc, false, ok);
                        if (SdkConfig.busy.getAndSet(false)) {
                            notifyOpenLoginResult(code, operator, 3, "2", "0", result, "" + wallEnd, wallStart, elapsed, id, desc, false, ok);
                        }
                        break;
                }
                Oooo000.OooO0OO("ProcessShanYanLogger", "PreInitialFailEnd code", code, "processName", processType, "result", result);
            }
        });
    }

    /**
     * retryAttempts tracks init for getPhoneInfo: onStart sets 1, onSuccess sets 2 and onFailure
     * sets 0.
     */
    private void registerInitListener() {
        AuthTaskRunner.getInstance().setInitListener(new AuthTaskRunner.InitListener() {
            @Override
            public void onStart(int code) {
                SdkConfig.retryAttempts.set(1);
            }

            @Override
            public void onSuccess(int code, int processType, String desc, String id, boolean ok, long wallStart, long uptimeStart) {
                ReportManager.getInstance().registerLifecycleCallbacks();
                // The ctccAppid and ctccAppkey values default to empty strings. SdkConfig.loading
                // selects a TraceLogger that forwards to the process log, and any Throwable from
                // CtAuth is swallowed so the success path continues.
                String appId = o00Ooo.OooO0oO(appContext, "ctccAppid", "");
                String appKey = o00Ooo.OooO0oO(appContext, "ctccAppkey", "");
                try {
                    if (SdkConfig.loading) {
                        CtAuth.getInstance().init(
                            appContext,
                            appId,
                            appKey,
                            new TraceLogger() {
                                @Override
                                public void debug(String tag, String message) {
                                    Oooo000.OooO0OO("ProcessShanYanLogger", "debug s", tag, "s1", message);
                                }

                                @Override
                                public void info(String tag, String message) {
                                    Oooo000.OooO0OO("ProcessShanYanLogger", "info s", tag, "s1", message);
                                }

                                @Override
                                public void warn(String tag, String message, Throwable throwable) {
                                    Oooo000.OooO0OO("ProcessShanYanLogger", "warn s", tag, "s1", message, "throwable", throwable);
                                }
                            }
                        );
                    } else {
                        CtAuth.getInstance().init(appContext, appId, appKey, null);
                        Oooo000.OooO0OO("ProcessShanYanLogger", "CtAuth init");
                    }
                } catch (Throwable t) {
                    t.printStackTrace();
                }
                SdkConfig.retryAttempts.set(2);
                // Process type -1 only delivers the init callback and returns, without routing
                // work or recording an event.
                if (-1 == processType) {
                    notifyInitResult(code, desc);
                    return;
                }
                String op = NetworkProbe.getInstance().getOperator(appContext);
                switch (processType) {
                    // For types 2 and 3, init ran on behalf of a phone-info or open-login request,
                    // so recordPhase continues that request now that init is done.
                    case 2:
                        PreInitHelper.getInstance().recordPhase(processType, null, SystemClock.uptimeMillis(), System.currentTimeMillis());
                        ReportManager.getInstance().recordEvent(code, op, processType, "1", "1", desc, "" + uptimeStart, wallStart, wallStart, "" + code, id, true, ok);
                        break;
                    case 3:
                        PreInitHelper.getInstance().recordPhase(processType, null, SystemClock.uptimeMillis(), System.currentTimeMillis());
                        ReportManager.getInstance().recordEvent(code, op, processType, "1", "1", desc, "" + uptimeStart, wallStart, wallStart, "" + code, id, true, ok);
                        break;
                    case 11:
                        // Type 11 means init ran for a phone auth request, which is sent now with
                        // the current operator.
                        CarrierAuthHelper.getInstance().requestPhoneAuth(op, SystemClock.uptimeMillis(), System.currentTimeMillis());
                        ReportManager.getInstance().recordEvent(code, op, processType, "1", "1", desc, "" + uptimeStart, wallStart, wallStart, "" + code, id, true, ok);
                        break;
                    default:
                        notifyInitResult(code, desc);
                        // done holds a phone auth request that arrived during init.
                        // getAndSet(false) consumes it, so the request runs once.
                        if (SdkConfig.done.getAndSet(false)) {
                            CarrierAuthHelper.getInstance().requestPhoneAuth(op, SystemClock.uptimeMillis(), System.currentTimeMillis());
                        }
                        ReportManager.getInstance().recordEvent(code, op, processType, "1", "1", desc, "" + uptimeStart, wallStart, wallStart, "" + code, id, true, ok);
                        break;
                }
                // Clearing closed allows scheduleInit to queue another init run.
                SdkConfig.closed.set(false);
                Oooo000.OooO0OO("ProcessShanYanLogger", "InitSuccessEnd code", code, "processName", processType, "result", desc);
            }

            @Override
            public void onFailure(int code, int processType, String desc, String id, String desc2, long wallStart, long uptimeStart) {
                String op = NetworkProbe.getInstance().getOperator(appContext);
                SdkConfig.retryAttempts.set(0);
                switch (processType) {
                    case 2:
                        SdkConfig.cancelled.set(false);
                        notifyPhoneInfoResult(code, op, processType, "1", "0", desc, "" + uptimeStart, wallStart, wallStart, id, desc2, true, true);
                        // A waiting open-login request, flagged by busy, receives the same failure
                        // as type 3.
                        if (SdkConfig.busy.getAndSet(false)) {
                            notifyOpenLoginResult(code, op, 3, "1", "0", desc, "" + uptimeStart, wallStart, wallStart, id, desc2, true, false);
                        }
                        break;
                    case 3:
                        SdkConfig.busy.set(false);
                        SdkConfig.cancelled.set(false);
                        notifyOpenLoginResult(code, op, processType, "1", "0", desc, "" + uptimeStart, wallStart, wallStart, id, desc2, true, false);
                        break;
                    case 11:
                        SdkConfig.timedOut.set(false);
                        notifyAuthResult(code, desc);
                        ReportManager.getInstance().recordEvent(code, op, processType, "1", "0", desc, "" + uptimeStart, wallStart, wallStart, id, desc2, true, false);
                        break;
                    default:
                        notifyInitResult(code, desc);
                        // A consumed phone auth request is failed and reported as type 11. Without
                        // one, the report keeps the init's own type and sets the last flag to
                        // true.
                        if (SdkConfig.done.getAndSet(false)) {
                            SdkConfig.timedOut.set(false);
                            notifyAuthResult(code, desc);
                            ReportManager.getInstance().recordEvent(code, op, 11, "1", "0", desc, "" + uptimeStart, wallStart, wallStart, id, desc2, true, false);
                        } else {
                            ReportManager.getInstance().recordEvent(code, op, processType, "1", "0", desc, "" + uptimeStart, wallStart, wallStart, id, desc2, true, true);
                        }
                        break;
                }
                SdkConfig.closed.set(false);
                Oooo000.OooO0OO("ProcessShanYanLogger", "InitFailEnd processName", processType, "code", code, "_result", desc);
            }
        });
    }

    private void registerLoginListener() {
        ShanYanLoginTask.getInstance().setCallback(new ShanYanLoginTask.LoginCallback() {
            @Override
            public void onLoginStart() {
            }

            @Override
            public void onLoginSuccess(int code, String operator, String result, String token, long wallStart, long uptimeStart, long wallEnd) {
                SdkConfig.cancelled.set(false);
                o00Ooo.OooO0Oo(appContext, "preResult", true);
                int processType;
                // SdkConfig.flagA selects the one-key path (type 4), timed from SdkConfig.uptimeB
                // and uptimeC and stamped with stampB. Otherwise it is the login-page path (type
                // 3), timed from the listener's arguments.
                if (SdkConfig.flagA) {
                    processType = 4;
                    long elapsed = SystemClock.uptimeMillis() - SdkConfig.uptimeB;
                    // Code 1022 is only reported, with the result text as step and index "2", and
                    // never reaches the one-key receiver. Any other code, for example 1000, is
                    // delivered and reported with index "4".
                    String step = code != 1022 ? "一键登录成功" : result;
                    String idx = code != 1022 ? "4" : "2";
                    if (code != 1022) {
                        notifyOneKeyResult(code, result);
                    }
                    ReportManager.getInstance().recordEvent(code, operator, 4, idx, "1", step, "" + SdkConfig.stampB, elapsed, SystemClock.uptimeMillis() - SdkConfig.uptimeC, "" + code, step, false, false);
                } else {
                    processType = 3;
                    // On the login-page path, 1022 is recorded directly. Other codes go to
                    // notifyOpenLoginResult, which records only when a callback is set.
                    if (code != 1022) {
                        notifyOpenLoginResult(code, operator, 3, "" + (3), "1", result, "" + wallEnd, SystemClock.uptimeMillis() - wallStart, SystemClock.uptimeMillis() - uptimeStart, "" + code, "拉起授权页成功", false, false);
                    } else {
                        ReportManager.getInstance().recordEvent(code, operator, 3, "2", "1", result, "" + wallEnd, SystemClock.uptimeMillis() - wallStart, SystemClock.uptimeMillis() - uptimeStart, "" + code, result, false, false);
                    }
                }
                Oooo000.OooO0OO("ProcessShanYanLogger", "LoginSuccessEnd code", code, "processName", processType, "result", result);
            }

            @Override
            public void onLoginError(int code, String operator, String result, int method, String id, String desc, long wallStart, long uptimeStart, long wallEnd) {
                SdkConfig.cancelled.set(false);
                int processType;
                long elapsed;
                // Code 1031 is always treated as a login-page failure, whatever flagA holds.
                if (code == 1031) {
                    processType = 3;
                    notifyOpenLoginResult(code, operator, 3, "" + (3), "0", result, "" + wallEnd, SystemClock.uptimeMillis() - wallStart, SystemClock.uptimeMillis() - uptimeStart, id, desc, false, false);
                } else if (SdkConfig.flagA) {
                    processType = 4;
                    // method is reused as the report index. Code 1011 gives 0 with zero elapsed
                    // and 1023 gives 2; anything else gives 4. For example, code 1099 at uptime
                    // 9000 with uptimeB 8000 reports index "4" and elapsed 1000.
                    switch (code) {
                        case 1011:
                            elapsed = 0;
                            method = 0;
                            break;
                        case 1023:
                            elapsed = SystemClock.uptimeMillis() - SdkConfig.uptimeB;
                            method = 2;
                            break;
                        default:
                            elapsed = SystemClock.uptimeMillis() - SdkConfig.uptimeB;
                            method = 4;
                            break;
                    }
                    notifyOneKeyResult(code, result);
                    ReportManager.getInstance().recordEvent(code, operator, 4, "" + method, "0", result, "" + SdkConfig.stampB, elapsed, SystemClock.uptimeMillis() - SdkConfig.uptimeC, id, desc, false, false);
                } else {
                    processType = 3;
                    // firstRun is set before the failure is delivered. The index is "2" for code
                    // 1023 and "3" otherwise.
                    SdkConfig.firstRun.set(true);
                    notifyOpenLoginResult(code, operator, 3, "" + (code != 1023 ? 3 : 2), "0", result, "" + wallEnd, SystemClock.uptimeMillis() - wallStart, SystemClock.uptimeMillis() - uptimeStart, id, desc, false, false);
                }
                Oooo000.OooO0OO("ProcessShanYanLogger", "LoginFailEnd code", code, "processName", processType, "result", result);
            }
        });
    }

    /**
     * busy and cancelled are always cleared, even with no callback, so later getPhoneInfo calls
     * can run. The event is recorded right after posting the runnable, and only when a callback
     * was set.
     */
    public void notifyOpenLoginResult(final int code, final String operator, final int processType, final String idx, final String step, final String msg, final String elapsed, final long wallStart, final long uptimeStart, final String detail1, final String detail2, final boolean flag1, final boolean flag2) {
        o00oO0o.OooO00o();
        SdkConfig.busy.set(false);
        SdkConfig.cancelled.set(false);
        Oooo000.OooO0OO("ProcessShanYanLogger", "getOpenLoginAuthStatus", openLoginCallback, msg);
        if (openLoginCallback != null) {
            OooOO0.OooO0OO(new Runnable() {
                @Override
                public void run() {
                    if (null != openLoginCallback) {
                        openLoginCallback.invoke(code, msg);
                        openLoginCallback = null;
                    }
                }
            });
            ReportManager.getInstance().recordEvent(code, operator, processType, idx, step, msg, elapsed, wallStart, uptimeStart, detail1, detail2, flag1, flag2);
        }
    }

    /**
     * The request needs appContext and singleExecutor from init; without them it fails with 1014.
     * It also needs OooOOO0.OooOOOo(appContext) to be above 0, otherwise it fails with 1023 and
     * detail 200010. SdkConfig.cancelled keeps a single request in flight.
     */
    public void getPhoneInfo(final int processType, final String id, final long wallStart, final long uptimeStart) {
        Runnable phoneRunnable = new Runnable() {
            @Override
            public void run() {
                try {
                    // The stored timeout is in seconds and converted to milliseconds: the default
                    // of 4 passes 4000.
                    int timeOut = o00Ooo.OooO0o0(appContext, "getPhoneInfoTimeOut", 4);
                    o00oO0o.OooO0O0(NetworkProbe.getInstance().getOperator(appContext), timeOut * 1000, processType, SystemClock.uptimeMillis(), wallStart, uptimeStart);
                    // init state: 0 = not initialized, 2 = initialized
                    switch (SdkConfig.retryAttempts.get()) {
                        // State 1, set by InitListener.onStart while init is running, is handled
                        // like state 0, so the request starts auth with its own processType.
                        case 1:
                        case 0:
                            // When "accOff" is 1, the request fails with 1032 through
                            // PreInitHelper and auth is never started.
                            if (1 == o00Ooo.OooO0o0(appContext, "accOff", 0)) {
                                PreInitHelper.getInstance().reportFailure(1032, NetworkProbe.getInstance().getOperator(appContext), com.chuanglan.shanyan_sdk.utils.OooO.OooO00o(1032, "用户被禁用", "用户被禁用"), processType, "1032", "check_error", 0L, wallStart, uptimeStart, true);
                            } else {
                                AuthTaskRunner.getInstance().startAuth(processType, wallStart, uptimeStart);
                            }
                            break;
                        case 2:
                            // Once init has finished, the request skips startAuth and goes
                            // straight to recordPhase with its id.
                            PreInitHelper.getInstance().recordPhase(processType, id, wallStart, uptimeStart);
                            break;
                    }
                } catch (Exception e) {
                    // Any exception ends the request with code 1014, using the exception's simple
                    // class name as the step text.
                    o00oO0o.OooO00o();
                    e.printStackTrace();
                    Oooo000.OooO0Oo("ExceptionShanYanTask", "getPhoneInfoMethod Exception_e=", e);
                    PreInitHelper.getInstance().reportFailure(1014, NetworkProbe.getInstance().getOperator(appContext), com.chuanglan.shanyan_sdk.utils.OooO.OooO00o(1014, e.getClass().getSimpleName(), "getPhoneInfoMethod--Exception_e=" + e.toString()), processType, "1014", e.getClass().getSimpleName(), 0L, wallStart, uptimeStart, false);
                }
            }
        };
        if (appContext != null && singleExecutor != null) {
            if (com.chuanglan.shanyan_sdk.utils.OooOOO0.OooOOOo(appContext) > 0) {
                Oooo000.OooO0OO("ProcessShanYanLogger", "getPhoneInfoMethod processName", processType);
                // getAndSet(true) lets one runnable through. The flag stays set until a result
                // path, such as notifyOpenLoginResult or a pre-init result, clears it.
                if (!SdkConfig.cancelled.getAndSet(true)) {
                    singleExecutor.execute(phoneRunnable);
                } else {
                    // A type 3 call that finds a request in flight is not queued. Setting busy
                    // makes the pending pre-init result start the login. Calls of any other type
                    // are dropped.
                    if (processType == 3) {
                        SdkConfig.busy.set(true);
                    }
                }
            } else {
                Oooo000.OooO0Oo("ProcessShanYanLogger", "getPhoneInfoMethod not sim card");
                PreInitHelper.getInstance().reportFailure(1023, NetworkProbe.getInstance().getOperator(appContext), com.chuanglan.shanyan_sdk.utils.OooO.OooO00o(200010, "无法识别sim卡或没有sim卡", "无SIM卡"), processType, "200010", "无法识别sim卡或没有sim卡", 0L, wallStart, uptimeStart, true);
            }
        } else {
            Oooo000.OooO0Oo("ProcessShanYanLogger", "getPhoneInfoMethod not init");
            // Without init there is no context to read an operator from, so "Unknown_Operator" is
            // reported.
            PreInitHelper.getInstance().reportFailure(1014, "Unknown_Operator",
                com.chuanglan.shanyan_sdk.utils.OooO.OooO00o(1014, "getPhoneInfoMethod()未初始化", "未初始化"),
                processType,
                "1014",
                "getPhoneInfoMethod()未初始化",
                0L, wallStart, uptimeStart, true);
        }
    }

    /**
     * Deletes the auth helper's scrip and the ToolUtils cache. It also sets preInitStatus to false
     * and "timeend" to 0, so the next request does not reuse an earlier pre-init. Exceptions are
     * logged and swallowed.
     */
    public void clearScripCache(Context context) {
        try {
            Oooo000.OooO0OO("ProcessShanYanLogger", "clearScripCache");
            GenAuthnHelper.getInstance(context).delScrip();
            ToolUtils.clearCache(context);
            o00Ooo.OooO0Oo(context, "preInitStatus", false);
            o00Ooo.OooO0O0(context, "timeend", 0L);
        } catch (Exception e) {
            e.printStackTrace();
            Oooo000.OooO0Oo("ExceptionShanYanTask", "clearScripCache Exception=", e);
        }
    }

    /**
     * The stored view is handed to o0ooOOo.OooO00o and dropped in releaseViews.
     */
    public void setRootView(ViewGroup viewGroup) {
        rootView = viewGroup;
    }

    public void setLoginButton(Button button) {
        loginButton = button;
    }

    public void setAgreementBox(CheckBox checkBox) {
        agreementBox = checkBox;
    }

    /**
     * The flag and both callbacks are replaced before the gate, so a call rejected by
     * OooOO0.OooO0Oo(3, appContext) still overwrites the previous callbacks.
     */
    public void openLoginAuth(boolean flag, IntStringListener listener, IntStringReceiver receiver) {
        try {
            Oooo000.OooO0OO("ProcessShanYanLogger", "openLoginAuth");
            openLoginFlag = flag;
            openLoginCallback = listener;
            oneKeyCallback = receiver;
            if (OooOO0.OooO0Oo(3, appContext)) {
                ShanYanLoginTask.getInstance().openLoginAuth();
            }
        } catch (Exception e) {
            e.printStackTrace();
            Oooo000.OooO0Oo("ExceptionShanYanTask", "openLoginAuth Exception", e);
        }
    }

    /**
     * Only stores the three configs, logging the landscape one when present. They take effect when
     * applyAuthThemeConfig runs.
     */
    public void setAuthThemeConfig(AgreementSettings portrait, AgreementSettings land, AgreementSettings defaults) {
        defaultUiConfig = defaults;
        landUiConfig = land;
        portraitUiConfig = portrait;
        if (land != null) {
            Oooo000.OooO0OO("UIShanYanTask", "setAuthThemeConfig shanLandYanUIConfig", land.toString());
        }
    }

    /**
     * The listener's operator field is read once, when the listener is created, not per event.
     * Both reports use elapsed time since SdkConfig.startTimeMs for both timing arguments, with
     * step "1" on success and "0" on failure.
     */
    public void switchNetwork() {
        SoFileChecker.getInstance().setCallback(new SoFileChecker.StatusListener() {
            String operator = NetworkProbe.getInstance().getOperator(appContext);

            @Override
            public void onStart() {
                switchStartTime = "" + System.currentTimeMillis();
                Oooo000.OooO0OO("NetworkShanYanLogger", "SwitchStart__");
            }

            @Override
            public void onSuccess(int code, String success) {
                Oooo000.OooO0OO("NetworkShanYanLogger", "Switchsuccess code", code, "_result", success);
                long elapsed = System.currentTimeMillis() - SdkConfig.startTimeMs;
                ReportManager.getInstance().recordEvent(code, operator, 1, "0", "1", success, switchStartTime, elapsed, elapsed, "1", success, false, false);
            }

            @Override
            public void onFailure(int code, String fail) {
                Oooo000.OooO0OO("NetworkShanYanLogger", "Switchfail code", code, "_result", fail);
                long elapsed = System.currentTimeMillis() - SdkConfig.startTimeMs;
                ReportManager.getInstance().recordEvent(code, operator, 1, "0", "0", fail, switchStartTime, elapsed, elapsed, "0", fail, false, false);
            }
        });
    }

    /**
     * Resets the same two values as clearScripCache (preInitStatus false, timeend 0) but leaves
     * the scrip and the ToolUtils cache in place.
     */
    public void clearCacheInternal(Context context) {
        try {
            Oooo000.OooO0OO("ProcessShanYanLogger", "innerClearScripCache");
            o00Ooo.OooO0Oo(context, "preInitStatus", false);
            o00Ooo.OooO0O0(context, "timeend", 0L);
        } catch (Exception e) {
            e.printStackTrace();
            Oooo000.OooO0Oo("ExceptionShanYanTask", "clearScripCache Exception=", e);
        }
    }

    /**
     * Precedence: portrait and landscape together, then landscape alone, then portrait alone, then
     * the default config. A fresh default is built when none was set. authHelper is only assigned
     * in initSdk, so this must run after init.
     */
    public void applyAuthThemeConfig() {
        Oooo000.OooO0OO("UIShanYanTask", "setAuthThemeConfig shanYanUIConfig=", defaultUiConfig, "_shanPortraitYanUIConfig", portraitUiConfig, "_shanLandYanUIConfig", landUiConfig);
        if (landUiConfig != null && portraitUiConfig != null) {
            TaskManager.getInstance().setTasks(portraitUiConfig, landUiConfig, null);
        } else if (landUiConfig != null) {
            TaskManager.getInstance().setTasks(null, landUiConfig, null);
        } else if (portraitUiConfig != null) {
            TaskManager.getInstance().setTasks(portraitUiConfig, null, null);
        } else if (defaultUiConfig != null) {
            TaskManager.getInstance().setTasks(null, null, defaultUiConfig);
        } else {
            AgreementSettings defaultSettings = new AgreementSettings.Builder().defaultSettings();
            TaskManager.getInstance().setDefaultTask(defaultSettings);
        }
        // The auth helper always receives a freshly built default config, independent of the
        // stored theme configs.
        AgreementSettings config = new AgreementSettings.Builder().defaultSettings();
        authHelper.setAuthThemeConfig(config.toBuilder().build());
    }

    /**
     * The root view is passed to o0ooOOo.OooO00o and the reference is then nulled, so the
     * controller no longer holds the view.
     */
    public void releaseViews() {
        o0ooOOo.OooO00o(rootView);
        rootView = null;
    }
}
