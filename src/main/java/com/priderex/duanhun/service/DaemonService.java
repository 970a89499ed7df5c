/*
 * Keeps a foreground notification up while the user is in a room. startDaemon and stopDaemon start
 * and stop the service; onCreate registers OnePixelReceiver for screen on and off and onDestroy
 * unregisters it, so the receiver lives as long as the service. onStartCommand takes the title
 * from AvRoomDataManager's current room and goes foreground only when a room is set; tapping the
 * notification sends a broadcast to NotificationClickReceiver rather than opening a screen.
 */
package com.priderex.duanhun.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.IBinder;
import android.support.annotation.Nullable;

import com.minebex.xinyue.R;
import com.priderex.duanhun.reciever.NotificationClickReceiver;
import com.priderex.duanhun.reciever.OnePixelReceiver;
import com.priderex.xchat_android_core.manager.AvRoomDataManager;
import com.priderex.xchat_android_core.room.bean.RoomInfo;

public class DaemonService extends Service {

    private String notificationTitle;

    private OnePixelReceiver onePixelReceiver;

    public static void startDaemon(Context context, RoomInfo roomInfo) {
        Intent intent = new Intent(context, DaemonService.class);
        intent.putExtra("title", roomInfo.getTitle());
        context.startService(intent);
    }

    public static void stopDaemon(Context context) {
        Intent intent = new Intent(context, DaemonService.class);
        context.stopService(intent);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // 1像素保活 while in a room: screen on/off reach only a receiver registered in code
        onePixelReceiver = new OnePixelReceiver();
        IntentFilter filter = new IntentFilter(Intent.ACTION_SCREEN_OFF);
        filter.addAction(Intent.ACTION_SCREEN_ON);
        registerReceiver(onePixelReceiver, filter);
    }

    @Override
    public void onDestroy() {
        unregisterReceiver(onePixelReceiver);
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        if (roomInfo != null) {
            notificationTitle = roomInfo.getTitle();

            Notification.Builder builder = new Notification.Builder(this);
            builder.setSmallIcon(R.drawable.logo);
            builder.setContentTitle(notificationTitle);
            builder.setContentText("点击返回房间");
            builder.setTicker("正在房间内");//第一次提示消息的时候显示在通知栏上
            Intent clickIntent = new Intent(this, NotificationClickReceiver.class);
            PendingIntent pi = PendingIntent.getBroadcast(getApplicationContext(), (int) System.currentTimeMillis(), clickIntent, PendingIntent.FLAG_UPDATE_CURRENT); //所以这里的id每次不一样
            builder.setContentIntent(pi);

            //适配8.0
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // Adding the char '1' appends it to the package name; creating a channel whose id
                // already exists leaves it in place, so every start can repeat this.
                String id = getPackageName() + '1';
                String name = "enter_room";

                NotificationChannel channel = new NotificationChannel(id, name, NotificationManager.IMPORTANCE_HIGH);
                // High importance lets the notification pop up, while the null sound keeps it
                // silent.
                channel.setSound(null, null);
                NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
                manager.createNotificationChannel(channel);
                builder.setChannelId(id);
            }

            // The fixed id 100 means each later start replaces the same notification.
            startForeground(100, builder.build());
        }

        // START_STICKY asks the system to recreate the service after killing it; a restart with no
        // current room does not go foreground.
        return START_STICKY;
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

}
