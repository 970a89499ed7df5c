/*
 * Checks the message tab's conversation list and unread count as messages arrive. The test
 * subscribes itself on the default EventBus so that lastUnread records the latest
 * UnreadCountChangeEvent count. A second server session logged in as 10002 then sends 10001 two
 * texts. The list must show one conversation with the later text and a badge of 2, the event must
 * report 2, and tapping the row must start the private chat with account 10002. The subscription
 * is removed in a finally block, so a failing assertion does not leave the test registered.
 */
package com.priderex.duanhun.ui.im.recent;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.minebex.xinyue.AppTestCase;
import com.minebex.xinyue.R;
import com.netease.nim.uikit.common.ui.drop.DropFake;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.server.NimServer;
import com.netease.nimlib.server.NimSession;
import com.priderex.duanhun.room.HomeFragmentHost;
import com.priderex.duanhun.ui.im.UnreadCountChangeEvent;
import com.priderex.duanhun.ui.im.avtivity.NimP2PMessageActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;

/** Job 61: the conversations of the message tab and the unread badge count. */
public class Job061RecentContactsTest extends AppTestCase {

    /**
     * -1 means no event yet, so the wait for 2 cannot pass on the initial value.
     */
    private int lastUnread = -1;

    /**
     * EventBus calls this while the test is registered, and only the most recent count is kept.
     */
    @Subscribe
    public void onUnread(UnreadCountChangeEvent event) {
        lastUnread = event.getCount();
    }

    @Test
    public void aReceivedMessageShowsAsAConversationWithItsUnreadCountAndOpensTheChat() {
        loginAs(10001);
        // Registered before the messages are sent, so no unread event they cause is missed.
        EventBus.getDefault().register(this);
        try {
            HomeFragmentHost host = start(HomeFragmentHost.class, HomeFragmentHost.intent(RecentListFragment.class));
            NimSession bob = NimServer.get().openSession();
            bob.getService(AuthService.class).login(new LoginInfo("10002", "token"));
            // Two messages from the same sender give one conversation with an unread count of 2
            // and the second text as its last message.
            bob.getService(MsgService.class).sendMessage(
                    MessageBuilder.createTextMessage("10001", SessionTypeEnum.P2P, "在吗"), false);
            bob.getService(MsgService.class).sendMessage(
                    MessageBuilder.createTextMessage("10001", SessionTypeEnum.P2P, "来派对房"), false);

            RecyclerView list = host.findViewById(R.id.recycler_view);
            // Both the adapter's presence and its count are polled, since the list only fills once
            // the recent contacts load.
            waitUntil("the conversation with 10002", () -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1);
            waitUntil("the unread badge count", () -> lastUnread == 2);
            // Laying out the list creates the row holder read below. Without this pass,
            // findViewHolderForAdapterPosition returns null.
            list.measure(0, 0);
            list.layout(0, 0, 1080, 1920);
            RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(0);
            assertEquals("来派对房", ((TextView) row.itemView.findViewById(R.id.tv_message)).getText().toString());
            assertEquals("2", ((DropFake) row.itemView.findViewById(R.id.unread_number_tip)).getText());

            row.itemView.performClick();
            // peek leaves the intent in place, so getNextStartedActivity can take it on the next
            // line.
            waitUntil("the chat opens", () -> shadowOf(host).peekNextStartedActivity() != null);
            Intent chat = shadowOf(host).getNextStartedActivity();
            assertEquals(NimP2PMessageActivity.class.getName(), chat.getComponent().getClassName());
            assertEquals("10002", chat.getStringExtra("account"));
        } finally {
            EventBus.getDefault().unregister(this);
        }
    }
}
