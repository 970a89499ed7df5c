/*
 * User 10007 sits in the room of 10001 with a witness session as 10006 on seat 1. From the gift
 * dialog's magic tab, 10007 casts the preselected magic on everyone on the mic. The test checks
 * that the witness receives a MagicAllMicAttachment and that the wallet fetched from the backend
 * shows the lower gold.
 */
package com.priderex.duanhun.gift;

import static org.junit.Assert.assertEquals;

import android.support.v7.widget.RecyclerView;

import com.minebex.xinyue.R;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.netease.nimlib.server.NimSession;
import com.priderex.duanhun.avroom.RoomTestCase;
import com.priderex.duanhun.avroom.activity.AVRoomActivity;
import com.priderex.xchat_android_core.im.custom.bean.MagicAllMicAttachment;
import com.priderex.xchat_android_core.manager.AvRoomDataManager;
import com.priderex.xchat_android_core.pay.PayModel;
import com.priderex.xchat_android_core.pay.bean.WalletInfo;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/** Job 56: a magic cast on everyone on the mic from the gift dialog's magic tab: gold goes, the room sees it. */
public class Job056MagicOnMicTest extends RoomTestCase {

    @Test
    public void aMagicOnTheWholeMicIsPaidAndShownToTheRoom() {
        loginAs(10007);
        AVRoomActivity room = enterRoom(10001);
        NimSession other = witness(10006, 300010001L);
        List<ChatRoomMessage> heard = new ArrayList<>();
        // The listener goes on before anything is sent so every room message from then on is
        // collected.
        other.getChatRoomServiceObserve().observeReceiveMessage(heard::addAll, true);
        result(other.getChatRoomService().updateQueueEx("300010001", "1",
                "{\"uid\":10006,\"nick\":\"阿杰\",\"avatar\":\"\",\"gender\":1}", true));
        waitUntil("10006 on seat 1", () -> AvRoomDataManager.get().getMicPosition(10006) == 1);

        view(room, R.id.icon_room_send_gift).performClick();
        idle();
        GiftDialog gifts = (GiftDialog) ShadowDialog.getLatestDialog();
        // The all-mic target is chosen before the magic tab is opened, so the cast goes to the
        // whole mic.
        gifts.findViewById(R.id.gift_dialog_btn_all_merber).performClick();
        gifts.findViewById(R.id.tv_magic).performClick();
        RecyclerView magics = gifts.findViewById(R.id.rv_magic);
        // The magic list fills asynchronously, so the wait needs the adapter attached and holding
        // items before send is pressed.
        waitUntil("the magic list", () -> magics.getAdapter() != null && magics.getAdapter().getItemCount() > 0);
        // Nothing is picked here, so the send uses whatever magic is preselected.
        gifts.findViewById(R.id.btn_send).performClick();

        // the first magic (泡泡, 10 gold) is preselected
        waitUntil("the room sees the magic", () -> {
            for (ChatRoomMessage m : heard) {
                if (m.getAttachment() instanceof MagicAllMicAttachment) {
                    return true;
                }
            }
            return false;
        });
        WalletInfo[] wallet = new WalletInfo[1];
        PayModel.get().getWalletInfo(10007).subscribe(w -> wallet[0] = w, e -> { });
        waitUntil("my wallet", () -> wallet[0] != null);
        // The gold comes back as a string, so it is parsed and compared with a tolerance of 0.001.
        assertEquals(4990.0, Double.parseDouble(wallet[0].getGoldNum()), 0.001);
        gifts.dismiss(); // the sheet closes, as when the user leaves it
    }
}
