/*
 * Trampoline for NIM notification taps. It inspects the intent's extras, may open an audio-video
 * room named by the last notified message, and then starts the main activity and finishes.
 */
package com.priderex.duanhun;

import android.content.Intent;
import android.os.Bundle;

import com.priderex.duanhun.avroom.activity.AVRoomActivity;
import com.priderex.duanhun.base.BaseActivity;
import com.priderex.xchat_android_core.im.custom.bean.CustomAttachment;
import com.priderex.xchat_android_core.im.custom.bean.OpenRoomNotiAttachment;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.NIMMessage;

import java.util.ArrayList;

public class NimMiddleActivity extends BaseActivity {
    /**
     * Extra key whose presence makes the main activity receive this intent.
     */
    public static String fromNotificationExtra = "from_notification";

    private void handleNotification(Intent intent) {
        ArrayList arrayList = (ArrayList) intent.getSerializableExtra("com.netease.nim.EXTRA.NOTIFY_CONTENT");
        if (arrayList != null && arrayList.size() > 0) {
            // The latest message of the notification decides where to go
            NIMMessage lastMessage = (IMMessage) arrayList.get(arrayList.size() - 1);
            if (lastMessage.getMsgType() == MsgTypeEnum.custom) {
                CustomAttachment customAttachment = (CustomAttachment) lastMessage.getAttachment();
                // Only a custom message whose attachment's first value is 6 is treated as an
                // open-room notice, and the cast to OpenRoomNotiAttachment relies on that check.
                if (customAttachment.getFirst() == 6) {
                    OpenRoomNotiAttachment openRoomNotiAttachment = (OpenRoomNotiAttachment) customAttachment;
                    // A uid of 0 or less skips the room; the main activity is opened in every
                    // case.
                    if (openRoomNotiAttachment.getUid() > 0) {
                        AVRoomActivity.launchWithUid(this, openRoomNotiAttachment.getUid());
                    }
                }
            }
        }
        // The notification extras are not forwarded, because the main activity gets a null intent.
        openMain(null);
    }

    private void openMain(Intent intent) {
        MainActivity.start(this, intent);
        finish();
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        Intent intent = getIntent();
        // With a null intent, nothing is opened and finish is not called.
        if (intent != null) {
            if (intent.hasExtra("com.netease.nim.EXTRA.NOTIFY_CONTENT")) {
                handleNotification(intent);
            } else if (intent.hasExtra(fromNotificationExtra) || intent.hasExtra("INTENT_ACTION_AVCHAT")) {
                openMain(intent);
            } else {
                openMain(null);
            }
        }
    }
}
