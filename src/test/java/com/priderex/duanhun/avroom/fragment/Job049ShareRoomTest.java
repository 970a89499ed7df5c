/*
 * As 10003 in 10001's room, opens the room menu, chooses share and then WeChat. With no WeChat app
 * in the test environment, the failure text must be the latest toast.
 */
package com.priderex.duanhun.avroom.fragment;

import static org.junit.Assert.assertEquals;

import android.app.Dialog;

import com.minebex.xinyue.R;
import com.priderex.duanhun.avroom.RoomTestCase;
import com.priderex.duanhun.avroom.activity.AVRoomActivity;
import com.priderex.xchat_android_core.user.UserModel;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Job 49: share the room to WeChat from the room menu; without the WeChat app the share fails, as the app says. */
public class Job049ShareRoomTest extends RoomTestCase {

    @Test
    public void sharingToWeChatWithoutTheAppSaysItFailed() {
        loginAs(10003);
        AVRoomActivity room = enterRoom(10001);
        // The test waits for 10001's user info to be cached before opening the menu.
        waitUntil("the owner's card is known", () -> UserModel.get().getCacheUserInfoByUid(10001) != null);

        view(room, R.id.room_more).performClick();
        // The share entry is in the menu dialog, and it opens the share dialog read next.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_share).performClick();
        Dialog share = ShadowDialog.getLatestDialog();
        share.findViewById(R.id.tv_share_wechat).performClick();

        // Waits for any toast, then requires it to be the failure text.
        waitUntil("the share answers", () -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("分享失败，请重试", ShadowToast.getTextOfLatestToast());
    }
}
