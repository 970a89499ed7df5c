package com.priderex.duanhun.gift;

import android.support.v4.app.Fragment;
import android.util.SparseArray;

import com.minebex.xinyue.AppTestCase;
import com.minebex.xinyue.R;
import com.priderex.duanhun.room.HomeFragmentHost;
import com.priderex.xchat_android_core.bean.RoomQueueInfo;
import com.priderex.xchat_android_core.gift.GiftModel;
import com.priderex.xchat_android_core.gift.bean.GiftInfo;
import com.priderex.xchat_android_core.manager.AvRoomDataManager;
import com.priderex.xchat_android_core.room.bean.RoomInfo;
import com.priderex.xchat_android_core.room.queue.bean.MicMemberInfo;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * Jobs 53-58 (the gift dialog): the dialog hands the chosen gift, count and receiver to the
 * screen that sends it; with nobody on mic there is no receiver and it says so.
 */
public class Job053GiftDialogTest extends AppTestCase {

    private GiftInfo sentGift;
    private long sentTo;
    private int sentCount;

    @Test
    public void giftToOneUserGoesToTheSender() {
        HomeFragmentHost host = prepare();
        GiftDialog dialog = new GiftDialog(host, 10002, false);
        dialog.setSendListener(listener());
        dialog.show();
        idle();
        dialog.findViewById(R.id.btn_send).performClick();
        assertNotNull(sentGift);
        assertEquals(10002, sentTo);
        assertEquals(1, sentCount);
        assertTrue("a lucky bag is not preselected", sentGift.getConsumeType() != 4);
    }

    @Test
    public void withNobodyOnMicThereIsNoReceiver() {
        HomeFragmentHost host = prepare();
        RoomInfo room = new RoomInfo();
        room.setUid(10001);
        AvRoomDataManager.get().mCurrentRoomInfo = room;
        GiftDialog dialog = new GiftDialog(host, new SparseArray<RoomQueueInfo>(), null);
        dialog.setSendListener(listener());
        dialog.show();
        idle();
        dialog.findViewById(R.id.btn_send).performClick();
        assertEquals("暂无成员在麦上", ShadowToast.getTextOfLatestToast());
        assertEquals(null, sentGift);
    }

    private HomeFragmentHost prepare() {
        loginAs(10001);
        GiftModel.get().getGiftInfosByType(); // asks for the gift list when none is cached
        waitUntil("gift list", () -> !GiftModel.get().getGiftInfosByType().isEmpty());
        return start(HomeFragmentHost.class, HomeFragmentHost.intent(Fragment.class));
    }

    private GiftDialog.SendGiftListener listener() {
        return new GiftDialog.SendGiftListener() {
            @Override
            public void onSendGiftBtnClick(GiftInfo giftInfo, long targetUid, int giftNum, String message, boolean checkCount) {
                sentGift = giftInfo;
                sentTo = targetUid;
                sentCount = giftNum;
            }

            @Override
            public void onSendGiftBtnClick(GiftInfo giftInfo, List<MicMemberInfo> targets, int giftNum, String message, boolean checkCount, boolean isMultiSendGift) {
                sentGift = giftInfo;
                sentCount = giftNum;
            }
        };
    }
}
