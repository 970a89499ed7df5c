/*
 * User 10003 enters the room of 10001 while a second session as 10006 takes seat 1. That seat
 * leads to the user card, whose send button opens the gift dialog, where the backpack tab sends
 * one gift. The test then checks that the count on screen drops and that the bag reloaded from the
 * backend agrees.
 */
package com.priderex.duanhun.gift;

import static org.junit.Assert.assertEquals;

import android.support.v4.app.DialogFragment;
import android.support.v7.widget.RecyclerView;

import com.minebex.xinyue.R;
import com.netease.nimlib.server.NimSession;
import com.priderex.duanhun.avroom.RoomTestCase;
import com.priderex.duanhun.avroom.activity.AVRoomActivity;
import com.priderex.xchat_android_core.gift.GiftModel;
import com.priderex.xchat_android_core.gift.bean.GiftInfo;
import com.priderex.xchat_android_core.manager.AvRoomDataManager;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/** Job 54: a gift from one's backpack goes to someone on a seat (card → gift dialog → backpack tab); the bag holds one less. */
public class Job054BackpackGiftTest extends RoomTestCase {

    @Test
    public void aBackpackGiftLeavesTheBagForSomeoneOnASeat() {
        loginAs(10003);
        AVRoomActivity room = enterRoom(10001);
        // The witness session joins chat room 300010001 as 10006 and writes its member JSON to
        // queue key "1"; the room learns of it through the queue, and the wait checks that 10006
        // has mic position 1.
        NimSession other = witness(10006, 300010001L);
        result(other.getChatRoomService().updateQueueEx("300010001", "1",
                "{\"uid\":10006,\"nick\":\"阿杰\",\"avatar\":\"\",\"gender\":1}", true));
        waitUntil("10006 on seat 1", () -> AvRoomDataManager.get().getMicPosition(10006) == 1);
        seat(room, 1).findViewById(R.id.avatar).performClick();
        idle();
        DialogFragment card = (DialogFragment) room.getSupportFragmentManager().findFragmentByTag("UserInfoDialog");
        // The card's view is created after the fragment is added, so it is waited for before its
        // send button is used.
        waitUntil("the card of 10006", () -> card.getView() != null);
        card.getView().findViewById(R.id.send_btn).performClick();
        idle();

        GiftDialog gifts = (GiftDialog) ShadowDialog.getLatestDialog();
        // This tab shows the backpack here; the wait below sees it as exactly one item, the seeded
        // cake.
        gifts.findViewById(R.id.tv_noble_gift_tab).performClick();
        RecyclerView grid = gifts.findViewById(R.id.gridView);
        waitUntil("the backpack", () -> grid.getAdapter().getItemCount() == 1);
        gifts.findViewById(R.id.btn_send).performClick();

        // the seeded bag of 10003: two 蛋糕 (gift 102)
        waitUntil("one 蛋糕 left on screen", () -> ((GiftListAdapter) grid.getAdapter()).getGifts().get(0).getCount() == 1);
        List<?>[] bag = new List<?>[1];
        // A fresh request to the backend confirms the stored bag, not just the screen's copy.
        GiftModel.get().requestKnapGiftInfos().subscribe(r -> bag[0] = r.getData(), e -> { });
        waitUntil("the bag from the backend", () -> bag[0] != null);
        GiftInfo cake = (GiftInfo) bag[0].get(0);
        assertEquals(102, cake.getGiftId());
        assertEquals(1, cake.getCount());
        gifts.dismiss(); // the sheet closes, as when the user leaves it
    }
}
