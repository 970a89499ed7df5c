// Stand-in for Tencent Bugly com.tencent.bugly.crashreport.CrashReport (crash reports go to Bugly's servers):
// does nothing visible.
package com.tencent.bugly.crashreport;

import android.webkit.WebView;

public class CrashReport {
    private static volatile String appId;

    /** The real SDK starts catching crashes and uploading them; here it only keeps the app id. */
    public static void initCrashReport(android.content.Context context, String appId, boolean isDebug) {
        CrashReport.appId = appId;
    }

    /** The real SDK injects a script that reports the page's JavaScript errors; nothing is reported here. */
    public static boolean setJavascriptMonitor(WebView webView, boolean autoInject) {
        return webView != null;
    }
}
