/*
 * Decides on a background thread whether a self-shown push message may be displayed, and if so
 * hands it to NotificationSender.send. run first calls checkPermission. For "cosa" messages that
 * requires the target package to be installed, and for "email" messages an email app, reporting
 * event "4" or "15" when missing; other types pass. isLaunchBlocked then builds the launch intent
 * for "cosa" messages and reports "17" instead of sending when there is no intent or no activity
 * permission. Any exception in this sequence is logged and swallowed.
 */
package com.huawei.hms.support.api.push.selfshow;

import android.content.Context;
import android.content.Intent;

import com.huawei.hms.support.api.push.internal.utils.PushUtil;
import com.huawei.hms.support.api.push.style.PushMessage;

import platform.support.common.log.impl.Logger;

public class SelfShowThread extends Thread {
    /**
     * The three fields are set once in the constructor and read by run and the checks it calls.
     */
    private Context context;
    private PushMessage message;
    private String pushToken;

    public SelfShowThread(Context context2, PushMessage pushMessage, String str) {
        this.context = context2;
        this.message = pushMessage;
        this.pushToken = str;
    }

    /**
     * Starts from the package's launch intent. It then prefers the parsed intentUri, or otherwise
     * an intent built from intentAction, each only when PushUtil.isIntentValid accepts it. A URI
     * that fails to parse is logged and the launch intent kept. Returns null only for a null
     * message.
     */
    private static Intent buildIntent(Context context2, PushMessage pushMessage) {
        if (pushMessage == null) {
            return null;
        }
        Intent launchIntent = PushUtil.getLaunchIntent(context2, pushMessage.getPackageName());
        if (pushMessage.getIntentUri() != null) {
            try {
                Intent parseUri = Intent.parseUri(pushMessage.getIntentUri(), 0);
                Logger.debug("PushSelfShowLog", "Intent.parseUri(msg.intentUri, 0)，" + parseUri.toURI());
                if (PushUtil.isIntentValid(context2, pushMessage.getPackageName(), parseUri)) {
                    launchIntent = parseUri;
                }
            } catch (RuntimeException unused) {
                Logger.warn("PushSelfShowLog", "intentUri error");
            } catch (Exception unused2) {
                Logger.warn("PushSelfShowLog", "intentUri error");
            }
        } else {
            if (pushMessage.getIntentAction() != null) {
                Intent intent = new Intent(pushMessage.getIntentAction());
                if (PushUtil.isIntentValid(context2, pushMessage.getPackageName(), intent)) {
                    launchIntent = intent;
                }
            }
            // setPackage is applied only on the branch without an intentUri.
            launchIntent.setPackage(pushMessage.getPackageName());
        }
        return launchIntent;
    }

    public boolean checkPermission(Context context2) {
        if ("cosa".equals(this.message.getType())) {
            return checkCosaApp(context2);
        }
        if ("email".equals(this.message.getType())) {
            return checkEmailApp(context2);
        }
        return true;
    }

    /**
     * Both checks run for a "cosa" message: either a null intent or a missing activity permission
     * sets z to true. Other types always return false.
     */
    public boolean isLaunchBlocked(Context context2, PushMessage pushMessage) {
        boolean equals = "cosa".equals(pushMessage.getType());
        boolean z = false;
        if (equals) {
            Intent buildIntent = buildIntent(context2, pushMessage);
            if (buildIntent == null) {
                Logger.debug("PushSelfShowLog", "launchCosaApp,intent == null");
                z = true;
            }
            if (!PushUtil.hasActivityPermission(context2, buildIntent)) {
                Logger.info("PushSelfShowLog", "no permission to start activity");
                z = true;
            }
        }
        return z;
    }

    public boolean checkCosaApp(Context context2) {
        if (PushUtil.isAppInstalled(context2, this.message.getPackageName())) {
            return true;
        }
        // Reports event "4" and returns false, which stops run before anything is sent.
        PushUtil.reportEvent(context2, "4", this.message, -1);
        return false;
    }

    public boolean checkEmailApp(Context context2) {
        if (PushUtil.isEmailAppInstalled(context2)) {
            return true;
        }
        // Same pattern as checkCosaApp, with event "15" when no email app is found.
        PushUtil.reportEvent(context2, "15", this.message, -1);
        return false;
    }

    @Override
    public void run() {
        Logger.debug("PushSelfShowLog", "enter run()");
        try {
            // The permission check comes first. When it fails it has already reported its own
            // event, so nothing more is reported here.
            if (checkPermission(this.context)) {
                if (isLaunchBlocked(this.context, this.message)) {
                    PushUtil.reportEvent(this.context, "17", this.message, -1);
                } else {
                    NotificationSender.send(this.context, this.message, this.pushToken);
                }
            }
        } catch (Exception e) {
            // The broad catch keeps any failure in the checks or the send from escaping the
            // thread.
            Logger.error("PushSelfShowLog", e.toString());
        }
    }
}
