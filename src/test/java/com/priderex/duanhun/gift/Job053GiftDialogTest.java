/*
 * Exercises the gift dialog through a listener that records what the dialog would send instead of
 * sending it, plus the queue of the gift effect view. prepare logs in, makes sure the gift list is
 * cached and starts a host activity for the dialog. The three fields are written only by the
 * listener and read by the asserts. JUnit creates a new instance for each test, so they start at
 * null and 0 every time. The effect test puts an mp4 in the cache where the view looks for it and
 * feeds two big gifts one after the other.
 */
package com.priderex.duanhun.gift;

import android.app.Activity;
import android.graphics.Point;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.util.SparseArray;

import com.minebex.xinyue.AppTestCase;
import com.minebex.xinyue.R;
import com.priderex.duanhun.avroom.widget.GiftV2View;
import com.priderex.duanhun.room.HomeFragmentHost;
import com.priderex.xchat_android_core.bean.RoomQueueInfo;
import com.priderex.xchat_android_core.gift.GiftModel;
import com.priderex.xchat_android_core.gift.bean.GiftInfo;
import com.priderex.xchat_android_core.gift.bean.GiftReceiveInfo;
import com.priderex.xchat_android_core.manager.AvRoomDataManager;
import com.priderex.xchat_android_core.room.bean.RoomInfo;
import com.priderex.xchat_android_core.room.queue.bean.MicMemberInfo;
import com.priderex.xchat_android_library.utils.config.BasicConfig;
import com.priderex.xchat_android_library.utils.crypto.Md5Util;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Jobs 53-58 (the gift dialog): the dialog hands the chosen gift, count and receiver to the
 * screen that sends it; with nobody on mic there is no receiver and it says so.
 */
public class Job053GiftDialogTest extends AppTestCase {

    /**
     * Stays null when the dialog hands nothing over, which the test with nobody on the mic relies
     * on.
     */
    private GiftInfo sentGift;
    private long sentTo;
    private int sentCount;

    @Test
    public void giftToOneUserGoesToTheSender() {
        HomeFragmentHost host = prepare();
        // A dialog aimed at the single user 10002, so a send takes the listener's single-target
        // callback.
        GiftDialog dialog = new GiftDialog(host, 10002, false);
        dialog.setSendListener(listener());
        dialog.show();
        // Lets the dialog finish loading and preselect a gift before the send button is pressed.
        idle();
        dialog.findViewById(R.id.btn_send).performClick();
        assertNotNull(sentGift);
        assertEquals(10002, sentTo);
        // The count defaults to 1 when no count has been picked.
        assertEquals(1, sentCount);
        assertTrue("a lucky bag is not preselected", sentGift.getConsumeType() != 4);
    }

    @Test
    public void withNobodyOnMicThereIsNoReceiver() {
        HomeFragmentHost host = prepare();
        RoomInfo room = new RoomInfo();
        room.setUid(10001);
        AvRoomDataManager.get().mCurrentRoomInfo = room;
        // An empty seat array means the dialog has nobody on the mic to send to.
        GiftDialog dialog = new GiftDialog(host, new SparseArray<RoomQueueInfo>(), null);
        dialog.setSendListener(listener());
        dialog.show();
        idle();
        dialog.findViewById(R.id.btn_send).performClick();
        assertEquals("暂无成员在麦上", ShadowToast.getTextOfLatestToast());
        // Together with the toast, this shows that the send stopped before the listener was
        // called.
        assertEquals(null, sentGift);
    }

    @Test
    public void theNextGiftEffectPlaysAfterAnMp4Effect() throws Exception {
        loginAs(10001);
        RoomInfo room = new RoomInfo();
        room.setUid(10001);
        AvRoomDataManager.get().mCurrentRoomInfo = room;
        AvRoomDataManager.get().mMicPointMap = new SparseArray<Point>();
        Activity host = start(Activity.class);
        GiftV2View giftView = new GiftV2View(host, null);
        host.setContentView(giftView);
        String mp4 = "http://127.0.0.1/effect.mp4";
        // The file is named by the MD5 of the effect URL inside the mp4 cache directory, so this
        // URL is found as already downloaded and nothing is fetched; the content is just 16 bytes.
        try (FileOutputStream out = new FileOutputStream(new File(BasicConfig.INSTANCE.getCacheDir("mp4"), Md5Util.md5OfString(mp4)))) {
            out.write(new byte[16]); // already downloaded once
        }

        giftView.onGiftReceived(bigGift("阿杰", mp4));
        giftView.onGiftReceived(bigGift("小美", mp4));
        // Seven seconds of main looper time let the first effect run its course and the second one
        // begin.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(7));

        // The second sender's nick showing in the view means the queued effect was played after
        // the first.
        assertTrue("the second gift's effect shows", showsText(giftView, "小美"));
    }

    /**
     * Builds a receive record for gift 9001 (2000 gold, with the given mp4 URL) sent by 10001 to
     * the single target 10002; the two calls differ only in the sender's nick, so the effect on
     * screen shows which gift is playing.
     */
    private static GiftReceiveInfo bigGift(String sender, String mp4) {
        GiftInfo gift = new GiftInfo();
        gift.setGiftId(9001);
        gift.setGiftName("城堡");
        gift.setGiftUrl("http://127.0.0.1/castle.png");
        gift.setGoldPrice(2000);
        gift.setMp4Url(mp4);
        GiftReceiveInfo.TargetUsers target = new GiftReceiveInfo.TargetUsers();
        target.setUid(10002);
        target.setNick("小红");
        GiftReceiveInfo info = new GiftReceiveInfo();
        info.setGift(gift);
        info.setGiftId(9001);
        info.setGiftNum(1);
        info.setNick(sender);
        info.setUid(10001);
        info.setTargetUsers(Collections.singletonList(target));
        return info;
    }

    private HomeFragmentHost prepare() {
        loginAs(10001);
        GiftModel.get().getGiftInfosByType(); // asks for the gift list when none is cached
        // The list may arrive asynchronously, so the same call is polled until it returns a
        // non-empty list.
        waitUntil("gift list", () -> !GiftModel.get().getGiftInfosByType().isEmpty());
        // The dialog only needs an activity to attach to, so the host carries an empty plain
        // Fragment.
        return start(HomeFragmentHost.class, HomeFragmentHost.intent(Fragment.class));
    }

    /**
     * Records the dialog's hand-off. The multi-target overload sets no receiver, so sentTo keeps
     * its old value on that path.
     */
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
