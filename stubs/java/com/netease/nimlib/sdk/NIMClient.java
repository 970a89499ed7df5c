// Stand-in for the NetEase IM SDK (com.netease.nimlib, not served): entry point of the SDK. Its services belong to the app's client
// (com.netease.nimlib.server.NimServer.get().defaultSession()); a test can open a second client
// in the same process with NimServer.get().openSession().
package com.netease.nimlib.sdk;

import android.content.Context;

import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.util.api.RequestResult;
import com.netease.nimlib.server.NimFuture;
import com.netease.nimlib.server.NimServer;

public class NIMClient {
    /** Sets the SDK up and, when a login is given, logs in with it as the SDK's auto-login does. */
    public static void init(Context context, LoginInfo info, SDKOptions options) {
        config(context, info, options);
        initSDK();
    }

    public static void config(Context context, LoginInfo info, SDKOptions options) {
        NimServer.get().configure(context, info, options != null ? options : SDKOptions.DEFAULT);
    }

    public static void initSDK() {
        NimServer.get().startDefaultSession();
    }

    public static <T> T getService(Class<T> clazz) {
        return NimServer.get().defaultSession().getService(clazz);
    }

    public static StatusCode getStatus() {
        return NimServer.get().defaultSession().getStatus();
    }

    public static void toggleNotification(boolean on) {
        NimServer.get().defaultSession().toggleNotification(on);
    }

    public static void updateStatusBarNotificationConfig(StatusBarNotificationConfig config) {
        NimServer.get().defaultSession().setNotificationConfig(config);
    }

    /** Waits for a request; the in-process server has always answered already. */
    public static <T> RequestResult<T> syncRequest(InvocationFuture<T> future) {
        return ((NimFuture<T>) future).toResult();
    }

    public static <T> RequestResult<T> syncRequest(InvocationFuture<T> future, long timeout) {
        return syncRequest(future);
    }
}
