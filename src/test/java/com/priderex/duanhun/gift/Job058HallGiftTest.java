/*
 * Exercises the public chat hall as user 10001, with a second session that also posts into the
 * hall. It checks three cases: a gift sent from another user's card, the big-gift animation across
 * a rotation, and the user card across a rotation. Every test gets that session from
 * loginWithAnotherUserInTheHall. The two card tests reach the card through tapThePortraitOf10002,
 * which has the session post a line and then taps the portrait on the newest list row. The card is
 * found by the fragment tag "UserInfoDialog", and the animation by animation(), which looks inside
 * the hall fragment's child fragments.
 */
package com.priderex.duanhun.gift;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;

import com.minebex.xinyue.AppTestCase;
import com.minebex.xinyue.R;
import com.netease.nimlib.sdk.chatroom.ChatRoomMessageBuilder;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.netease.nimlib.server.NimServer;
import com.netease.nimlib.server.NimSession;
import com.priderex.duanhun.chathall.fragment.PublicChatHallFragment;
import com.priderex.duanhun.public_chat_hall.activity.PublicChatHallHomeActivity;
import com.priderex.xchat_android_core.gift.GiftModel;
import com.priderex.xchat_android_core.gift.bean.GiftInfo;
import com.priderex.xchat_android_core.gift.bean.GiftReceiveInfo;
import com.priderex.xchat_android_core.im.custom.bean.GiftAttachment;
import com.priderex.xchat_android_core.pay.PayModel;
import com.priderex.xchat_android_core.pay.bean.WalletInfo;

import org.junit.BeforeClass;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/** Job 58: a gift to someone in the public chat hall from their card: paid in gold, the hall hears it. */
public class Job058HallGiftTest extends AppTestCase {

    /** As at the program's start, no gift model is made yet (an earlier test's stays in this JVM). */
    @BeforeClass
    public static void startWithoutAGiftModel() throws Exception {
        // Same reset as in the private-chat gift test; a renamed field fails the class here.
        Field model = GiftModel.class.getDeclaredField("model");
        model.setAccessible(true);
        model.set(null, null);
    }

    @Test
    public void aGiftFromAHallUserCardIsPaidAndAnnouncedInTheHall() {
        NimSession other = loginWithAnotherUserInTheHall();
        List<ChatRoomMessage> heard = new ArrayList<>();
        // Registered before any send, so the gift announcement is collected.
        other.getChatRoomServiceObserve().observeReceiveMessage(heard::addAll, true);
        PublicChatHallHomeActivity hall = start(PublicChatHallHomeActivity.class);
        tapThePortraitOf10002(other, hall);
        waitUntil("the card of 10002", () -> {
            // The card counts as shown only once its view exists; a fragment found without a view
            // has not been created yet.
            DialogFragment card = (DialogFragment) hall.getSupportFragmentManager().findFragmentByTag("UserInfoDialog");
            return card != null && card.getView() != null;
        });
        ((DialogFragment) hall.getSupportFragmentManager().findFragmentByTag("UserInfoDialog"))
                .getView().findViewById(R.id.send_btn).performClick();
        // idle lets the click's gift sheet show before the latest dialog is read.
        idle();
        GiftDialog gifts = (GiftDialog) ShadowDialog.getLatestDialog();
        gifts.findViewById(R.id.btn_send).performClick();

        // the first gift (棒棒糖, 1 gold) is preselected
        waitUntil("the hall hears the gift", () -> {
            // The hall also delivers other messages, such as the hello from tapThePortraitOf10002,
            // so only a GiftAttachment ends the wait.
            for (ChatRoomMessage m : heard) {
                if (m.getAttachment() instanceof GiftAttachment) {
                    return true;
                }
            }
            return false;
        });
        WalletInfo[] wallet = new WalletInfo[1];
        PayModel.get().getWalletInfo(10001).subscribe(w -> wallet[0] = w, e -> { });
        waitUntil("my wallet", () -> wallet[0] != null);
        // The same arithmetic as the private-chat gift: 88888 less the 1-gold gift.
        assertEquals(88887.0, Double.parseDouble(wallet[0].getGoldNum()), 0.001);
        gifts.dismiss(); // the sheet closes, as when the user leaves it
    }

    @Test
    public void theHallSurvivesARotationWhileABigGiftIsShown() {
        NimSession other = loginWithAnotherUserInTheHall();
        // Unlike start(), the controller keeps the handle that recreate() needs to simulate a
        // rotation.
        ActivityController<PublicChatHallHomeActivity> screen =
                Robolectric.buildActivity(PublicChatHallHomeActivity.class).setup();
        idle();

        // 10002 gives a ring (520 gold) in the hall, which plays the big-gift animation
        GiftInfo ring = new GiftInfo();
        ring.setGiftId(4);
        ring.setGiftName("钻戒");
        ring.setGiftUrl("");
        ring.setGoldPrice(520);
        GiftReceiveInfo gift = new GiftReceiveInfo();
        gift.setUid(10002);
        gift.setNick("晚风");
        gift.setAvatar("");
        gift.setGiftId(4);
        gift.setGiftNum(1);
        gift.setGift(ring);
        GiftAttachment attachment = new GiftAttachment(28, 281);
        attachment.setUid("10002");
        attachment.setGiftReceiveInfo(gift);
        // The message goes to the same hall room id used by tapThePortraitOf10002, so the app
        // receives it as an ordinary hall message.
        other.getChatRoomService().sendMessage(ChatRoomMessageBuilder.createChatRoomCustomMessage("9000000", attachment), false);
        waitUntil("the gift animation", () -> animation(screen.get()) != null);

        screen.recreate(); // the device turns
        idle();
        // After recreate, screen.get() is the new activity instance. This checks that the
        // animation fragment is not restored with it.
        assertNull(animation(screen.get()));
        // Tearing the controller down leaves no live hall activity behind for the next test.
        screen.pause().stop().destroy();
    }

    @Test
    public void aHallUserCardOutlivesARotation() {
        NimSession other = loginWithAnotherUserInTheHall();
        ActivityController<PublicChatHallHomeActivity> screen =
                Robolectric.buildActivity(PublicChatHallHomeActivity.class).setup();
        // The tap happens on the controller's activity, so the card lives in the fragment manager
        // that recreate() rebuilds.
        tapThePortraitOf10002(other, screen.get());
        idle();

        screen.recreate(); // the device turns
        waitUntil("the card of 10002 again", () -> {
            DialogFragment card = (DialogFragment) screen.get().getSupportFragmentManager().findFragmentByTag("UserInfoDialog");
            // After the rebuild the card must also show 10002's nickname, not merely exist, so its
            // data has to survive the rotation.
            return card != null && card.getView() != null && showsText(card.getView(), "晚风");
        });
        screen.pause().stop().destroy();
    }

    /** 10002 says hello in the hall, and the user taps 10002's portrait on that message. */
    private static void tapThePortraitOf10002(NimSession other, PublicChatHallHomeActivity hall) {
        idle();
        RecyclerView list = hall.findViewById(R.id.messageListView);
        // The row count is taken first so the wait can spot the new message whatever the hall
        // already held.
        int before = list.getAdapter().getItemCount();
        other.getChatRoomService().sendMessage(ChatRoomMessageBuilder.createChatRoomTextMessage("9000000", "大家好"), false);
        waitUntil("10002 says hello in the hall", () -> list.getAdapter().getItemCount() > before);
        // A RecyclerView creates view holders only during layout; without measure and layout,
        // findViewHolderForAdapterPosition would return null. Zero specs measure with no limit,
        // then layout gives the list a 1080 by 1920 box.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        // The newest row sits at count minus one, for example row 4 of 5. The left portrait view
        // of that row is clicked.
        list.findViewHolderForAdapterPosition(list.getAdapter().getItemCount() - 1)
                .itemView.findViewById(R.id.message_item_portrait_left).performClick();
    }

    private static Fragment animation(PublicChatHallHomeActivity hall) {
        // Only PublicChatHallFragment instances are searched, and the first tagged dialog found is
        // returned; null means no animation is showing.
        for (Fragment f : hall.getSupportFragmentManager().getFragments()) {
            if (f instanceof PublicChatHallFragment) {
                Fragment shown = f.getChildFragmentManager().findFragmentByTag("PublicChatHallGiftAnimationDialog");
                if (shown != null) return shown;
            }
        }
        return null;
    }
}
