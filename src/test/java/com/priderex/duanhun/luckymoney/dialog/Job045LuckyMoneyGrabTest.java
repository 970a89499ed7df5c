/*
 * Covers the room lucky-money packet from three sides. It is checked as it appears and is grabbed
 * on a room's public screen, as a dialog opened outside its room, and as a details dialog with a
 * record link. The dialog tests build a RedLuckyMoneyAttachment with packet() and wrap it with
 * intent(), which sets status 1 unless a test overrides that extra. The room test uses
 * RoomTestCase's enterRoom and game.
 */
package com.priderex.duanhun.luckymoney.dialog;

import android.content.Intent;
import android.view.View;

import com.minebex.xinyue.R;
import com.priderex.duanhun.avroom.RoomTestCase;
import com.priderex.duanhun.avroom.activity.AVRoomActivity;
import com.priderex.duanhun.ui.webview.CommonWebViewActivity;
import com.priderex.xchat_android_core.im.custom.bean.RedLuckyMoneyAttachment;
import com.priderex.xchat_android_core.luckymoney.model.LuckyMoneyModel;
import com.priderex.xchat_android_core.level.UserLevelVo;
import com.priderex.xchat_android_library.utils.crypto.DesCipher;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * Job 45: a lucky money sent in a room is grabbed from the room's public screen; outside that room
 * "open" takes the user to the room first.
 */
public class Job045LuckyMoneyGrabTest extends RoomTestCase {

    @Test
    public void grabInThePacketsRoom() throws Exception {
        loginAs(10001);
        // The packet is sent for room 10001 after entering it, so it should appear on this room's
        // public screen.
        AVRoomActivity room = enterRoom(10001);
        LuckyMoneyModel.get().sendRoomLuckyMoney(10001, 10001, 100, 2, "恭喜发财", DesCipher.encrypt("123456"))
                .subscribe((result, e) -> { });

        // the room's public screen offers it; a tap grabs a share, and the room hears the thanks
        View screen = game(room).getView();
        // The expected text, including its trailing space, must match what the screen shows.
        waitUntil("the packet on the public screen", () -> showsText(screen, "星河 发红包啦！快抢快抢！ "));
        clickText(screen, "星河 发红包啦！快抢快抢！ ");
        // The thanks line appearing shows that the tap grabbed a share.
        waitUntil("a share grabbed", () -> showsText(screen, "恭喜发财！感谢老板星河 的红包！"));
    }

    @Test
    public void outsideItsRoomOpenGoesToTheRoom() {
        loginAs(10001);
        // No room is entered and the packet belongs to room 10002, so "open" must lead to
        // AVRoomActivity.
        LuckyMoneyDialogActivityV2 dialog = start(LuckyMoneyDialogActivityV2.class, intent(packet(1, 10002)));
        dialog.findViewById(R.id.iv_open).performClick();
        // The next started intent is read without waiting, so the click must start the activity
        // synchronously.
        Intent next = shadowOf(dialog).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(AVRoomActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void theRecordLinkOfTheDetailsOpensTheRecordPage() {
        loginAs(10001);
        Intent details = intent(packet(1, 10001));
        // This later putExtra replaces the status 1 set by intent(), giving the details view.
        details.putExtra("status", 2);
        LuckyMoneyDialogActivityV2 dialog = start(LuckyMoneyDialogActivityV2.class, details);
        dialog.findViewById(R.id.tv_lucky_money_record).performClick();
        Intent next = shadowOf(dialog).getNextStartedActivity();
        assertEquals(CommonWebViewActivity.class.getName(), next.getComponent().getClassName());
        // The expected link is the backend base URL plus the record page path, with the logged-in
        // uid 10001 as its query.
        assertEquals(backend().getBaseUrl() + "/qm/modules/redBag-record/index.html?uid=10001", next.getStringExtra("url"));
    }

    private static RedLuckyMoneyAttachment packet(int id, long roomUid) {
        RedLuckyMoneyAttachment attachment = new RedLuckyMoneyAttachment(51, 511);
        attachment.setRedPacketId(id);
        attachment.setRoomUid(roomUid);
        // Sender and room share the same uid, so packet(1, 10001) is a packet 10001 sent in their
        // own room.
        attachment.setUid(roomUid);
        attachment.setNick("星河");
        attachment.setLeaveComment("恭喜发财");
        attachment.setUserLevelVo(new UserLevelVo());
        return attachment;
    }

    private static Intent intent(RedLuckyMoneyAttachment attachment) {
        // The explicit component lets start() build LuckyMoneyDialogActivityV2 from this intent.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LuckyMoneyDialogActivityV2.class);
        intent.putExtra("redLuckyMoneyAttachment", attachment);
        intent.putExtra("status", 1);
        return intent;
    }
}
