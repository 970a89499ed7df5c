/*
 * User 10008 sits in the room of 10001 with a witness session as 10006. The first test sends the
 * lucky bag to everyone on the mic from the room's gift button, then checks that the witness
 * receives a MultiLuckyGiftAttachment and that the wallet went down. The second test has the
 * witness send a whole-mic gift message and checks that the app raises a RECEIVE_MULTI_GIFT room
 * event with the sender's nick. The @Before clears GiftModel's static field so each test starts
 * without a model left over from an earlier test.
 */
package com.priderex.duanhun.gift;

import static org.junit.Assert.assertEquals;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.minebex.xinyue.R;
import com.netease.nimlib.sdk.chatroom.ChatRoomMessageBuilder;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.netease.nimlib.server.NimSession;
import com.priderex.duanhun.avroom.RoomTestCase;
import com.priderex.duanhun.avroom.activity.AVRoomActivity;
import com.priderex.xchat_android_core.gift.GiftModel;
import com.priderex.xchat_android_core.gift.bean.MultiGiftReceiveInfo;
import com.priderex.xchat_android_core.im.custom.bean.MultiGiftAttachment;
import com.priderex.xchat_android_core.im.custom.bean.MultiLuckyGiftAttachment;
import com.priderex.xchat_android_core.manager.AvRoomDataManager;
import com.priderex.xchat_android_core.manager.IMNetEaseManager;
import com.priderex.xchat_android_core.manager.RoomEvent;
import com.priderex.xchat_android_core.pay.PayModel;
import com.priderex.xchat_android_core.pay.bean.WalletInfo;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import io.reactivex.disposables.Disposable;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/** Job 55: the lucky bag sent to everyone on the mic from the room's gift button: gold goes, the room hears it. */
public class Job055LuckyBagWholeMicTest extends RoomTestCase {

    /** As at the program's start, no gift model is made yet (an earlier test's queue stays in this JVM). */
    @Before
    public void startWithoutAGiftModel() throws Exception {
        // The field is private and static, so it is reached through reflection, and set is given a
        // null receiver.
        Field model = GiftModel.class.getDeclaredField("model");
        model.setAccessible(true);
        model.set(null, null);
    }

    @Test
    public void aLuckyBagToTheWholeMicIsPaidAndAnnounced() {
        loginAs(10008);
        AVRoomActivity room = enterRoom(10001);
        NimSession other = witness(10006, 300010001L);
        List<ChatRoomMessage> heard = new ArrayList<>();
        // The listener is registered before the seat update so no later room message is missed;
        // each batch it gets is added whole.
        other.getChatRoomServiceObserve().observeReceiveMessage(heard::addAll, true);
        result(other.getChatRoomService().updateQueueEx("300010001", "1",
                "{\"uid\":10006,\"nick\":\"阿杰\",\"avatar\":\"\",\"gender\":1}", true));
        waitUntil("10006 on seat 1", () -> AvRoomDataManager.get().getMicPosition(10006) == 1);

        view(room, R.id.icon_room_send_gift).performClick();
        idle();
        GiftDialog gifts = (GiftDialog) ShadowDialog.getLatestDialog();
        gifts.findViewById(R.id.gift_dialog_btn_all_merber).performClick();
        RecyclerView grid = gifts.findViewById(R.id.gridView);
        // Measuring with EXACTLY specs and then laying out creates view holders; without this,
        // findViewHolderForAdapterPosition below returns null.
        grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 1080, 600);
        // the lucky bag (幸运福袋, 100 gold) heads the list
        assertEquals(8, ((GiftListAdapter) grid.getAdapter()).getGifts().get(0).getGiftId());
        // Clicking the row selects the lucky bag before sending, so the send does not rely on what
        // is preselected.
        grid.findViewHolderForAdapterPosition(0).itemView.performClick();
        gifts.findViewById(R.id.btn_send).performClick();

        waitUntil("the room hears the lucky bag", () -> {
            for (ChatRoomMessage m : heard) {
                if (m.getAttachment() instanceof MultiLuckyGiftAttachment) {
                    return true;
                }
            }
            return false;
        });
        WalletInfo[] wallet = new WalletInfo[1];
        PayModel.get().getWalletInfo(10008).subscribe(w -> wallet[0] = w, e -> { });
        waitUntil("my wallet", () -> wallet[0] != null);
        // The gold comes back as a string, so it is parsed and compared with a tolerance of 0.001.
        assertEquals(7900.0, Double.parseDouble(wallet[0].getGoldNum()), 0.001);
        gifts.dismiss(); // the sheet closes, as when the user leaves it
    }

    @Test
    public void aWholeMicBoxGiftHeardInTheRoomIsPassedOnAsAMultiGift() {
        loginAs(10008);
        enterRoom(10001);
        List<RoomEvent> events = new ArrayList<>();
        // The room event stream is subscribed before the message goes out so the event can't pass
        // unseen; the subscription is disposed at the end.
        Disposable listening = IMNetEaseManager.get().getChatRoomEventObservable().subscribe(events::add);

        MultiGiftReceiveInfo info = new MultiGiftReceiveInfo();
        info.setUid(10006);
        info.setNick("阿杰");
        info.setGiftNum(1);
        // The attachment is built with the two codes as they stand, and the receive info holds the
        // sender's uid, nick and count.
        MultiGiftAttachment gift = new MultiGiftAttachment(26, 266);
        gift.setMultiGiftAttachment(info);
        witness(10006, 300010001L).getChatRoomService()
                .sendMessage(ChatRoomMessageBuilder.createChatRoomCustomMessage("300010001", gift), false);

        // Matches on both the event type and the sender nick nested in the gift's send info, so
        // other room events are ignored.
        waitUntil("the whole-mic gift event", () -> events.stream().anyMatch(e -> e.getEvent() == RoomEvent.RECEIVE_MULTI_GIFT
                && "阿杰".equals(e.getMultiGiftReceiveInfo().getGiftSendInfo().getNick())));
        listening.dispose();
    }
}
