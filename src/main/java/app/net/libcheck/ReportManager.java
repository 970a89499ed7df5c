/*
 * Collects one text line per login step in a bounded in-memory list and hands the lines to
 * Oooo000.OooO0O0 when the app's started-activity count drops to zero. init must come first: it
 * supplies the appId that recordEvent stamps into each line, and the Application that
 * registerLifecycleCallbacks needs. recordEvent and flush share the list under a lock on the list
 * itself. The started-activity counter is read and written only inside the lifecycle callbacks.
 */
package app.net.libcheck;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.chuanglan.shanyan_sdk.utils.Oooo000;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps a record of each step of the one-click login (init, pre-fetch, login, network switch): its code,
 * carrier, kind, outcome and times. The records are written to the log when the app leaves the foreground.
 */
public class ReportManager {
    /**
     * Capacity of events; once full, each new record drops the oldest one.
     */
    private static final int MAX_EVENTS = 100;
    /**
     * volatile so the double-checked locking in getInstance never hands out a partly built
     * instance.
     */
    private static volatile ReportManager instance;
    /**
     * Guarded by synchronizing on the list itself, in both recordEvent and flush.
     */
    private final List<String> events = new ArrayList<>();
    private Context context;
    private String appId;
    /**
     * Set only once registration has really happened, so repeated calls never add a second set of
     * callbacks.
     */
    private boolean callbacksRegistered;
    /**
     * Started minus stopped activities, as seen since the callbacks were registered.
     */
    private int startedActivities;

    public static ReportManager getInstance() {
        if (instance == null) {
            synchronized (ReportManager.class) {
                if (instance == null) {
                    instance = new ReportManager();
                }
            }
        }
        return instance;
    }

    /**
     * Keeps only the application context, so no Activity is retained; a null context stays null,
     * and registerLifecycleCallbacks then does nothing.
     */
    public void init(Context context, String appId) {
        this.context = context == null ? null : context.getApplicationContext();
        this.appId = appId;
    }

    /**
     * Joins all arguments into one key=value line, with "null" for null strings. Records made
     * before init carry appId=null. With 100 lines already held, the 101st removes index 0 first,
     * so the list never exceeds MAX_EVENTS.
     */
    public void recordEvent(int code, String operator, int processType, String idx, String step, String message,
                            String time, long elapsed, long totalElapsed, String detailCode, String detail,
                            boolean initStep, boolean ok) {
        String event = "appId=" + appId + " code=" + code + " operator=" + operator + " processType=" + processType
                + " idx=" + idx + " step=" + step + " time=" + time + " elapsed=" + elapsed + " total=" + totalElapsed
                + " detailCode=" + detailCode + " detail=" + detail + " init=" + initStep + " ok=" + ok + " message=" + message;
        synchronized (events) {
            if (events.size() >= MAX_EVENTS) {
                events.remove(0);
            }
            events.add(event);
        }
    }

    /** Once: writes the records out each time the app's last started activity stops. */
    public void registerLifecycleCallbacks() {
        // Returns without setting the flag, so a call made before init can be repeated after it
        // and still register.
        if (callbacksRegistered || !(context instanceof Application)) {
            return;
        }
        callbacksRegistered = true;
        ((Application) context).registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityStarted(Activity activity) {
                startedActivities++;
            }

            @Override
            public void onActivityStopped(Activity activity) {
                // Clamped at 0: an activity started before registration can be stopped without a
                // matching start, and the count must not go negative. Any stop that leaves the
                // count at 0 flushes.
                startedActivities = Math.max(0, startedActivities - 1);
                if (startedActivities == 0) {
                    flush();
                }
            }

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }

    /**
     * Takes a copy and clears the list under the lock, then logs outside the lock, so recordEvent
     * is not blocked while logging runs. Lines recorded meanwhile wait for the next flush.
     */
    private void flush() {
        List<String> pending;
        synchronized (events) {
            pending = new ArrayList<>(events);
            events.clear();
        }
        for (String event : pending) {
            Oooo000.OooO0O0("ReportShanYanLogger", event);
        }
    }
}
