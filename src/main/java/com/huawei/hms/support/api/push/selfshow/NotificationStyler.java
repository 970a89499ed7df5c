/*
 * Turns a push message whose ticker holds "##"-separated lines into an inbox-style notification on
 * the given builder. When inbox style is unsupported it sets a single comma-joined content text
 * instead. The ticker is cut to at most four lines, one fewer when a big title is set. Each button
 * with a non-empty name and URI becomes an action whose intent is built with the int passed in as
 * i.
 */
package com.huawei.hms.support.api.push.selfshow;

import android.app.Notification;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.huawei.hms.support.api.push.internal.utils.PushUtil;
import com.huawei.hms.support.api.push.style.PushMessage;

import platform.support.common.log.impl.Logger;

public class NotificationStyler {
    public static void showStyledNotification(Context context, Notification.Builder builder, int i, Bitmap bitmap, PushMessage pushMessage) {
        // A null message or null ticker leaves the builder untouched.
        if (pushMessage == null || pushMessage.getTicker() == null) {
            Logger.info("PushSelfShowLog", "msg is null");
            return;
        }
        // Ticker lines are separated by "##"
        if (!TextUtils.isEmpty(pushMessage.getTicker()) && pushMessage.getTicker().contains("##")) {
            // A ticker without "##" falls through with nothing set here. The displayed ticker
            // swaps each separator for a full-width comma.
            builder.setTicker(pushMessage.getTicker().replace("##", "，"));
            if (!PushUtil.isInboxStyleSupported()) {
                builder.setContentText(pushMessage.getTicker().replace("##", "，"));
                return;
            }
            builder.setLargeIcon(bitmap);
            builder.setContentTitle(NotificationHelper.buildTitle(context, pushMessage));
            Notification.InboxStyle inboxStyle = new Notification.InboxStyle();
            String[] split = pushMessage.getTicker().split("##");
            int length = split.length;
            // Caps visible lines at four: "a##b##c##d##e" splits into five parts, so i2 becomes 4.
            int i2 = length > 4 ? 4 : length;
            if (!TextUtils.isEmpty(pushMessage.getBigTitle())) {
                inboxStyle.setBigContentTitle(pushMessage.getBigTitle());
                builder.setContentText(pushMessage.getBigTitle());
                // The big title takes one of the four visible lines
                if (4 == i2) {
                    i2--;
                }
            }
            // With a big title and five parts, i2 drops to 3 and only a, b, c are added. With two
            // parts and a big title, i2 stays 2.
            for (int i3 = 0; i3 < i2; i3++) {
                inboxStyle.addLine(split[i3]);
            }
            if (pushMessage.getButtonNames() != null && pushMessage.getButtonNames().length > 0) {
                int length2 = pushMessage.getButtonNames().length;
                for (int i4 = 0; i4 < length2; i4++) {
                    // An action is added only when the name and the URI at the same index are both
                    // non-empty; the icon id passed is 0.
                    if (!TextUtils.isEmpty(pushMessage.getButtonNames()[i4]) && !TextUtils.isEmpty(pushMessage.getButtonUris()[i4])) {
                        builder.addAction(0, pushMessage.getButtonNames()[i4], NotificationHelper.buildActionIntent(context, i, pushMessage.getButtonUris()[i4]));
                    }
                }
            }
            // The style is applied last, after all lines and actions are in place.
            builder.setStyle(inboxStyle);
        }
    }
}
