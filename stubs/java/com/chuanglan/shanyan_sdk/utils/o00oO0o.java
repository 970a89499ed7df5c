// Stand-in for an internal helper of the ShanYan one-click login SDK (com.chuanglan.shanyan_sdk, a vendor AAR
// that is not served); the class keeps the ProGuard name the vendor ships it under. The time limit of a pending number pre-fetch:
// OooO0O0 starts it, OooO00o cancels it; when it runs out first, the pre-fetch fails with 1023 (timeout).
package com.chuanglan.shanyan_sdk.utils;

import android.os.SystemClock;

import java.util.Timer;
import java.util.TimerTask;

import app.net.libcheck.PreInitHelper;

public class o00oO0o {
    private static Timer timer;

    public static synchronized void OooO0O0(final String operator, int timeoutMs, final int processType,
                                           long startUptime, final long wallStart, final long uptimeStart) {
        OooO00o();
        timer = new Timer("shanyan-timeout", true);
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                synchronized (o00oO0o.class) {
                    timer = null;
                }
                PreInitHelper.getInstance().reportFailure(1023, operator,
                        OooO.OooO00o(1023, "获取本机号码超时", "getPhoneInfo timeout"), processType, "1023", "timeout",
                        SystemClock.uptimeMillis() - uptimeStart, wallStart, uptimeStart, false);
            }
        }, Math.max(timeoutMs, 0));
    }

    public static synchronized void OooO00o() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }
}
