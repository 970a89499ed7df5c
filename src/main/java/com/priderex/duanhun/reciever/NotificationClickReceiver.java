/*
 * Handles a notification click by reopening the room held in AvRoomDataManager's current room
 * info; when no room is current, the click does nothing.
 */
package com.priderex.duanhun.reciever;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.priderex.duanhun.avroom.activity.AVRoomActivity;
import com.priderex.xchat_android_core.manager.AvRoomDataManager;
import com.priderex.xchat_android_core.room.bean.RoomInfo;

/**
 * 通知栏点击事件
 */
public class NotificationClickReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        if (roomInfo != null) {
            // The room's uid is the value launchWithUid receives.
            AVRoomActivity.launchWithUid(context, roomInfo.getUid());
        }
    }
}
