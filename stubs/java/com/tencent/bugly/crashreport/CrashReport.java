// Stand-in for Tencent Bugly com.tencent.bugly.crashreport.CrashReport (crash reports go to Bugly's servers):
// does nothing visible.
package com.tencent.bugly.crashreport;

import android.webkit.WebView;

public class CrashReport {
    /** The real SDK injects a script that reports the page's JavaScript errors; nothing is reported here. */
    public static boolean setJavascriptMonitor(WebView webView, boolean autoInject) {
        return webView != null;
    }
}
