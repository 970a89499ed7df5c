// Stand-in for the NetEase IM SDK (com.netease.nimlib, not served): how the notice of a new message looks and which activity it opens.
package com.netease.nimlib.sdk;

import android.app.Activity;

public class StatusBarNotificationConfig {
    public String notificationSound;
    public int ledARGB = -1;
    public int ledOnMs = -1;
    public int ledOffMs = -1;
    public Class<? extends Activity> notificationEntrance;
}
