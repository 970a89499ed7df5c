package quicklogin.auth.core;

import app.ui.callback.IntIntStringCallback;
import app.ui.callback.IntStringStringCallback;
import app.ui.callback.StringPairCallback;

import android.os.SystemClock;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

public class SdkConfig {
    public static int sdkType;
    /**
     * Placeholder until an operator is set.
     */
    public static String currentOperator = "Unknown_Operator";

    /** Account init endpoints. */
    public static String accountInitUrlV3 = "https://sy.cl2009.com//flash/accountInit/v3";
    public static String accountInitUrlV4 = "https://sy.cl2009.com//flash/accountInit/v4";

    public static boolean enabled;
    public static boolean active;
    public static StringPairCallback stringPairCallback;
    public static IntStringStringCallback intStringStringCallback;
    public static IntIntStringCallback intIntStringCallback;

    /**
     * These timestamps are taken when the class loads, until code overwrites them.
     */
    public static long initStartTime = System.currentTimeMillis();

    public static boolean firstLaunch = true;
    public static int maxRetryCount = 4;
    /**
     * Each stage pairs wall-clock time with uptime; subtract uptimes for durations, since uptime
     * ignores clock changes.
     */
    public static long prefetchStartTime = System.currentTimeMillis();
    /**
     * The only volatile timestamp: a write here is seen by other threads without a lock.
     */
    public static volatile long prefetchStartUptime = SystemClock.uptimeMillis();
    public static long authStartTime = System.currentTimeMillis();
    public static long authStartUptime = SystemClock.uptimeMillis();
    public static long loginStartTime = System.currentTimeMillis();
    public static long loginStartUptime = SystemClock.uptimeMillis();
    public static long reportUptime = SystemClock.uptimeMillis();
    public static int requestCount = 0;
    public static boolean requesting = false;

    /**
     * Atomic flags let a thread claim a stage with compareAndSet, without a lock.
     */
    public static AtomicBoolean firstRequest = new AtomicBoolean(true);
    public static AtomicBoolean initInProgress = new AtomicBoolean(false);
    public static AtomicBoolean prefetchInProgress = new AtomicBoolean(false);
    public static AtomicBoolean authInProgress = new AtomicBoolean(false);
    public static AtomicBoolean loginInProgress = new AtomicBoolean(false);
    public static AtomicBoolean reportInProgress = new AtomicBoolean(false);
    public static AtomicInteger processCount = new AtomicInteger(0);
    public static boolean logEnabled = true;
    public static boolean reportEnabled = true;
    public static boolean cacheEnabled = true;
    public static boolean permissionCheckEnabled = true;
    public static boolean simCheckEnabled = true;
    public static boolean networkCheckEnabled = true;
    public static boolean timeoutCheckEnabled = true;
    public static boolean autoFinishEnabled = true;
    public static ArrayList<String> cachedEntries = new ArrayList<>();

    /** The init mode the last init call was given. */
    public static int failCount;
    /** Init state: 0 not initialized, 1 init running, 2 initialized. */
    public static AtomicInteger retryAttempts = new AtomicInteger(0);
    /** Set while an init runs. */
    public static AtomicBoolean closed = new AtomicBoolean(false);
    /** Set while a phone-info (pre-fetch) request runs. */
    public static AtomicBoolean cancelled = new AtomicBoolean(false);
    /** An open-login request waits for the running phone-info request. */
    public static AtomicBoolean busy = new AtomicBoolean(false);
    /** A phone-auth request waits for the running init. */
    public static AtomicBoolean done = new AtomicBoolean(false);
    /** Set while a phone-auth request runs. */
    public static AtomicBoolean timedOut = new AtomicBoolean(false);
    /** Cleared while a login runs, so that only one runs at a time. */
    public static AtomicBoolean firstRun = new AtomicBoolean(true);
    /** Whether the OAID is read for the service (set by the service's init answer). */
    public static boolean flagI;
    /** Whether the CTCC SDK gets a logger. */
    public static boolean loading;
    /** Set by the authorization page's login button: results go to the one-key login listener. */
    public static boolean flagA;
    /** Uptime and wall time of the login button's click, and uptime of the page's opening. */
    public static long uptimeB;
    public static long stampB;
    public static long uptimeC;
    /** Wall time of the last network switch. */
    public static long startTimeMs;
    /** Uptime of the last login run's start. */
    public static long executeStartUptime;
    /** Uptime and wall time of the last accepted request for the authorization page. */
    public static long uptimeAnchor;
    public static long lastRequestTime;
    /** Whether an open-login request is still to be answered. */
    public static boolean openLoginAuthFlag;
}
