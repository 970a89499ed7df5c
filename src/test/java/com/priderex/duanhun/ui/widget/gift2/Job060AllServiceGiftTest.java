/*
 * Covers the whole-service gift banner, an AllServiceGiftDialog shown while a private chat with
 * 10002 is open. NimServer broadcasts a message built by wholeServiceGift, and chatOnTop starts
 * the chat and fills the ActivityManager shadow's task list with the chat as top activity. The
 * first test clicks the banner's description and expects AVRoomActivity for the sender's room,
 * with the banner closed. The second sends another gift while the first banner shows, dismisses
 * the first, and expects the second sender's banner next. The third leaves the task list empty and
 * still expects a banner.
 */
package com.priderex.duanhun.ui.widget.gift2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.JsonObject;
import com.minebex.xinyue.AppTestCase;
import com.netease.nimlib.server.NimServer;
import com.priderex.duanhun.avroom.activity.AVRoomActivity;
import com.priderex.duanhun.databinding.ServiceGiftBinding;
import com.priderex.duanhun.ui.im.avtivity.NimP2PMessageActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.Collections;

/** Job 60: a whole-service gift broadcast shows its banner over a chat; the banner leads to the room. */
public class Job060AllServiceGiftTest extends AppTestCase {

    @Test
    public void theBannerOfAWholeServiceGiftLeadsToItsRoom() {
        NimP2PMessageActivity chat = chatOnTop();
        NimServer.get().broadcast("0", wholeServiceGift(10006, "阿杰", 10007, "安安"));

        waitUntil("the banner", () -> ShadowDialog.getLatestDialog() instanceof AllServiceGiftDialog
                && ShadowDialog.getLatestDialog().isShowing());
        Dialog banner = ShadowDialog.getLatestDialog();
        // The banner's root view is the first child of the content frame.
        // DataBindingUtil.getBinding gives the binding attached to it, and with it typed access to
        // descText.
        ServiceGiftBinding binding = DataBindingUtil.getBinding(((ViewGroup) banner.findViewById(android.R.id.content)).getChildAt(0));
        assertEquals(View.VISIBLE, binding.descText.getVisibility());
        binding.descText.performClick();

        Intent next = shadowOf(chat).getNextStartedActivity();
        assertEquals(AVRoomActivity.class.getName(), next.getComponent().getClassName());
        // roomUid in the message is the sender's uid, so the room extra is 10006.
        assertEquals(10006L, next.getLongExtra("ROOM_UID", 0));
        // The same click that opens the room must also close the banner.
        assertFalse(banner.isShowing());
    }

    @Test
    public void aGiftThatArrivesWhileABannerShowsIsShownWhenThatBannerCloses() {
        chatOnTop();
        NimServer.get().broadcast("0", wholeServiceGift(10006, "阿杰", 10007, "安安"));
        waitUntil("the first banner", () -> ShadowDialog.getLatestDialog() instanceof AllServiceGiftDialog
                && ShadowDialog.getLatestDialog().isShowing());
        Dialog first = ShadowDialog.getLatestDialog();
        NimServer.get().broadcast("0", wholeServiceGift(10008, "小北", 10009, "阿宁"));
        // The second gift arrives while the first banner still shows, so it has to wait until that
        // banner closes.
        idle();
        first.dismiss(); // the user closes the first banner

        // Identity, not equality, tells the new dialog apart from the dismissed one.
        waitUntil("the second banner", () -> ShadowDialog.getLatestDialog() != first
                && ShadowDialog.getLatestDialog().isShowing());
        View shown = ShadowDialog.getLatestDialog().findViewById(android.R.id.content);
        assertTrue(showsText(shown, "小北"));
        // The second banner must show the queued gift's sender and not the first gift again.
        assertFalse(showsText(shown, "阿杰"));
    }

    @Test
    public void theBannerShowsWhenTheDeviceListsNoRunningTask() {
        loginAs(10001);
        start(NimP2PMessageActivity.class, new Intent().putExtra("account", "10002"));
        idle(); // Robolectric's task list stays empty, as a device may return it
        NimServer.get().broadcast("0", wholeServiceGift(10006, "阿杰", 10007, "安安"));

        waitUntil("the banner", () -> ShadowDialog.getLatestDialog() instanceof AllServiceGiftDialog
                && ShadowDialog.getLatestDialog().isShowing());
    }

    private NimP2PMessageActivity chatOnTop() {
        loginAs(10001);
        NimP2PMessageActivity chat = start(NimP2PMessageActivity.class, new Intent().putExtra("account", "10002"));
        idle();
        // the device's task list (Robolectric keeps none): the chat is on top
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        // Only topActivity is filled, and the list holds just this one task.
        task.topActivity = chat.getComponentName();
        shadowOf((ActivityManager) chat.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));
        return chat;
    }

    private static String wholeServiceGift(long from, String fromNick, long to, String toNick) {
        // Sender and receiver uid and nick, gift 6 with its image under the backend's base URL, a
        // count of 1, roomUid equal to the sender's uid, levelNum "3" as a string and
        // notifyStaySecond 30.
        String gift = "{\"sendUserUid\":" + from + ",\"sendUserNick\":\"" + fromNick + "\",\"recvUserUid\":" + to
                + ",\"recvUserNick\":\"" + toNick + "\",\"giftId\":6,\"giftName\":\"城堡\",\"giftUrl\":\""
                + backend().getBaseUrl() + "/static/gift/6.png\",\"giftNum\":1,\"roomUid\":" + from
                + ",\"levelNum\":\"3\",\"notifyStaySecond\":30}";
        JsonObject content = new JsonObject();
        // The gift JSON is wrapped next to first 3 and second 32 and stored as a string under
        // body. Gson escapes its quotes in toString, so the receiver gets JSON nested inside a
        // string value.
        content.addProperty("body", "{\"first\":3,\"second\":32,\"data\":" + gift + "}");
        return content.toString();
    }
}
