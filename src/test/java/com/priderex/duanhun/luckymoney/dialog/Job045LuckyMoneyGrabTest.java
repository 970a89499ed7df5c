package com.priderex.duanhun.luckymoney.dialog;

import android.content.Intent;
import android.widget.TextView;

import com.minebex.xinyue.AppTestCase;
import com.minebex.xinyue.R;
import com.priderex.duanhun.avroom.activity.AVRoomActivity;
import com.priderex.xchat_android_core.bean.response.ServiceResult;
import com.priderex.xchat_android_core.im.custom.bean.RedLuckyMoneyAttachment;
import com.priderex.xchat_android_core.luckymoney.model.LuckyMoneyModel;
import com.priderex.xchat_android_core.manager.AvRoomDataManager;
import com.priderex.xchat_android_core.room.bean.RoomInfo;
import com.priderex.xchat_android_core.level.UserLevelVo;
import com.priderex.xchat_android_library.utils.crypto.DesCipher;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Job 45: a lucky money is grabbed in its room (the share goes to the wallet and the record shows
 * it); outside that room "open" takes the user to the room first.
 */
public class Job045LuckyMoneyGrabTest extends AppTestCase {

    /** The room state these tests set stays with the process otherwise. */
    @After
    public void leaveTheRoom() {
        AvRoomDataManager.get().mCurrentRoomInfo = null;
    }

    @Test
    public void grabInThePacketsRoom() throws Exception {
        loginAs(10001);
        enterRoom(10001);
        AtomicReference<ServiceResult<String>> sent = new AtomicReference<>();
        LuckyMoneyModel.get().sendRoomLuckyMoney(10001, 10001, 100, 2, "恭喜发财", DesCipher.encrypt("123456"))
                .subscribe((result, e) -> sent.set(result));
        waitUntil("lucky money sent", () -> sent.get() != null);

        LuckyMoneyDialogActivityV2 dialog = start(LuckyMoneyDialogActivityV2.class,
                intent(packet(Integer.parseInt(sent.get().getData()), 10001)));
        dialog.findViewById(R.id.iv_open).performClick();
        ShadowLooper.idleMainLooper(1100, TimeUnit.MILLISECONDS); // the packet turns before it opens
        waitUntil("share received", () -> dialog.findViewById(R.id.tv_money_residue) != null
                && String.valueOf(((TextView) dialog.findViewById(R.id.tv_money_residue)).getText()).equals("领取1/2"));
        assertTrue(String.valueOf(((TextView) dialog.findViewById(R.id.tv_money_num)).getText()).startsWith(" +"));
    }

    @Test
    public void outsideItsRoomOpenGoesToTheRoom() {
        loginAs(10001);
        LuckyMoneyDialogActivityV2 dialog = start(LuckyMoneyDialogActivityV2.class, intent(packet(1, 10002)));
        dialog.findViewById(R.id.iv_open).performClick();
        Intent next = shadowOf(dialog).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(AVRoomActivity.class.getName(), next.getComponent().getClassName());
    }

    private static void enterRoom(long roomUid) {
        RoomInfo room = new RoomInfo();
        room.setUid(roomUid);
        room.setRoomId(300000000L + roomUid);
        AvRoomDataManager.get().mCurrentRoomInfo = room;
    }

    private static RedLuckyMoneyAttachment packet(int id, long roomUid) {
        RedLuckyMoneyAttachment attachment = new RedLuckyMoneyAttachment(51, 511);
        attachment.setRedPacketId(id);
        attachment.setRoomUid(roomUid);
        attachment.setUid(roomUid);
        attachment.setNick("星河");
        attachment.setLeaveComment("恭喜发财");
        attachment.setUserLevelVo(new UserLevelVo());
        return attachment;
    }

    private static Intent intent(RedLuckyMoneyAttachment attachment) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LuckyMoneyDialogActivityV2.class);
        intent.putExtra("redLuckyMoneyAttachment", attachment);
        intent.putExtra("status", 1);
        return intent;
    }
}
