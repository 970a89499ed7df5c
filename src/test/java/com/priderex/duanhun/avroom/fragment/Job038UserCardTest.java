/*
 * As 10003 in 10001's room, seats 10006 through its own session, opens 10006's card from seat 1
 * and follows them. Success is read from the latest toast.
 */
package com.priderex.duanhun.avroom.fragment;

import static org.junit.Assert.assertNotNull;

import android.support.v4.app.DialogFragment;

import com.minebex.xinyue.R;
import com.netease.nimlib.server.NimSession;
import com.priderex.duanhun.avroom.RoomTestCase;
import com.priderex.duanhun.avroom.activity.AVRoomActivity;
import com.priderex.xchat_android_core.manager.AvRoomDataManager;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Job 38: tap someone on a seat: their card opens and can follow them. */
public class Job038UserCardTest extends RoomTestCase {

    @Test
    public void theCardOfSomeoneOnASeatFollowsThem() {
        loginAs(10003);
        AVRoomActivity room = enterRoom(10001);
        NimSession other = witness(10006, 300010001L);
        // 10006 seats itself by writing queue key "1", so seat 1 has someone to tap.
        result(other.getChatRoomService().updateQueueEx("300010001", "1",
                "{\"uid\":10006,\"nick\":\"一起K歌\",\"avatar\":\"\",\"gender\":1}", true));
        waitUntil("10006 on seat 1", () -> AvRoomDataManager.get().getMicPosition(10006) == 1);

        seat(room, 1).findViewById(R.id.avatar).performClick();
        idle();
        DialogFragment card = (DialogFragment) room.getSupportFragmentManager().findFragmentByTag("UserInfoDialog");
        assertNotNull(card);
        // the card loads the user first; a tap before that does nothing
        waitUntil("followed", () -> {
            // Each poll taps the follow button again and allows 200 ms. The wait ends once the
            // success toast "关注成功" is the latest one.
            card.getView().findViewById(R.id.attention_btn).performClick();
            later(200);
            return "关注成功".equals(ShadowToast.getTextOfLatestToast());
        });
    }
}
