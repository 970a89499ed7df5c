// Stand-in for the NetEase IM SDK (com.netease.nimlib, not served): the status bar notice of a new
// message for the app's client; tapping it opens StatusBarNotificationConfig.notificationEntrance
// with the message list in the extra "com.netease.nim.EXTRA.NOTIFY_CONTENT", as the SDK does.
package com.netease.nimlib.server;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import com.netease.nimlib.sdk.StatusBarNotificationConfig;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.util.ArrayList;

final class StatusBarNotifier {
    static final String EXTRA_NOTIFY_CONTENT = "com.netease.nim.EXTRA.NOTIFY_CONTENT";
    private static final String CHANNEL = "nim_message_channel";
    private static final int NOTIFY_ID = 0x4e494d;

    private StatusBarNotifier() {
    }

    @SuppressWarnings("deprecation")
    static void show(Context context, StatusBarNotificationConfig config, IMMessage msg, String title) {
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (nm == null) {
            return;
        }
        ArrayList<IMMessage> content = new ArrayList<>();
        content.add(msg);
        Intent intent = new Intent(context, config.notificationEntrance);
        intent.putExtra(EXTRA_NOTIFY_CONTENT, content);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        PendingIntent pi = PendingIntent.getActivity(context, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= 26) {
            NotificationChannel channel = new NotificationChannel(CHANNEL, "Messages", NotificationManager.IMPORTANCE_DEFAULT);
            if (config.ledARGB != -1) {
                channel.enableLights(true);
                channel.setLightColor(config.ledARGB);
            }
            if (config.notificationSound != null) {
                channel.setSound(Uri.parse(config.notificationSound), null);
            }
            nm.createNotificationChannel(channel);
            builder = new Notification.Builder(context, CHANNEL);
        } else {
            builder = new Notification.Builder(context);
            if (config.ledARGB != -1) {
                builder.setLights(config.ledARGB, config.ledOnMs, config.ledOffMs);
            }
            if (config.notificationSound != null) {
                builder.setSound(Uri.parse(config.notificationSound));
            }
        }
        int icon = context.getApplicationInfo().icon != 0 ? context.getApplicationInfo().icon
                : android.R.drawable.stat_notify_chat;
        String text = msg.getPushContent() != null ? msg.getPushContent()
                : msg.getContent() == null || msg.getContent().isEmpty()
                ? "[" + msg.getMsgType() + "]" : msg.getContent();
        builder.setSmallIcon(icon)
                .setContentTitle(title)
                .setContentText(text)
                .setContentIntent(pi)
                .setAutoCancel(true)
                .setWhen(msg.getTime());
        nm.notify(NOTIFY_ID, builder.build());
    }
}
