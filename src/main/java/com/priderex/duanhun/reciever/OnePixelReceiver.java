/*
 * Reacts to screen broadcasts: screen off starts OnePiexlActivity, while screen on sends a
 * "finish" broadcast and then opens the home screen.
 */
package com.priderex.duanhun.reciever;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.priderex.duanhun.ui.keepalive.OnePiexlActivity;

/**
 * 监听1像素息屏和亮屏
 */
public class OnePixelReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // Any action other than screen off or screen on does nothing.
        if (Intent.ACTION_SCREEN_OFF.equals(intent.getAction())) {
            Intent onePixelIntent = new Intent(context, OnePiexlActivity.class);
            // A receiver's context is not an Activity, so starting an activity needs
            // FLAG_ACTIVITY_NEW_TASK.
            onePixelIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(onePixelIntent);
        } else if (Intent.ACTION_SCREEN_ON.equals(intent.getAction())) {
            context.sendBroadcast(new Intent("finish"));
            Intent homeIntent = new Intent(Intent.ACTION_MAIN);
            homeIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
            homeIntent.addCategory(Intent.CATEGORY_HOME);
            context.startActivity(homeIntent);
        }
    }
}
