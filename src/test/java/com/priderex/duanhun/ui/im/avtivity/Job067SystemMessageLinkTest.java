/*
 * Puts custom messages from the system account 90000 into user 10001's private chat and checks how
 * the chat renders them. officialChat logs in, waits for the IM session, has the server send each
 * JSON payload, opens the chat and lays out its list so view holders exist. The tests then read
 * the rows by position. The first test covers a type-23 layout message with a styled title
 * followed by a type-38 message whose tap starts the web page activity. The second covers a
 * type-23 title with no font size or colour.
 */
package com.priderex.duanhun.ui.im.avtivity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.minebex.xinyue.AppTestCase;
import com.minebex.xinyue.R;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.server.NimServer;
import com.priderex.duanhun.MainActivity;
import com.priderex.duanhun.ui.webview.CommonWebViewActivity;

import org.junit.Test;

/**
 * Job 67: official messages in the chat with the system account: a system message (type 23) shows its
 * laid-out text; a tap on an H5 message follows its link.
 */
public class Job067SystemMessageLinkTest extends AppTestCase {

    @Test
    public void aSystemMessageShowsItsTextAndAnH5MessageOpensItsPage() {
        // The type-23 payload carries its layout as a JSON string nested inside data, hence the
        // double escaping. The type-38 payload names router type 2 with a page address as its
        // value.
        NimP2PMessageActivity chat = officialChat(
                "{\"first\":23,\"second\":231,\"data\":{\"layout\":\"{\\\"title\\\":{\\\"content\\\":\\\"家族通知\\\",\\\"fontSize\\\":15,"
                        + "\\\"fontColor\\\":\\\"#333333\\\"},\\\"contents\\\":[{\\\"content\\\":\\\"你已加入家族\\\"}]}\"}}",
                "{\"first\":38,\"second\":383,\"data\":{\"title\":\"新活动\",\"msg\":\"点我看看\","
                        + "\"routerType\":2,\"routerValue\":\"https://example.org/act.html\"}}");
        RecyclerView list = chat.findViewById(R.id.messageListView);

        // Rows follow send order, so position 0 is the system message and position 1 the H5
        // message.
        View system = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("家族通知", ((TextView) system.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("你已加入家族", ((TextView) system.findViewById(R.id.tv_content)).getText().toString());
        // The click goes to the row's container view, and the intent it starts is read back from
        // the chat activity's shadow.
        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.ll_container).performClick();
        Intent page = shadowOf(chat).getNextStartedActivity();
        assertEquals(CommonWebViewActivity.class.getName(), page.getComponent().getClassName());
    }

    @Test
    public void aSystemMessageWhoseTitleHasNoColourShowsItsTitle() {
        RecyclerView list = officialChat(
                "{\"first\":23,\"second\":231,\"data\":{\"layout\":\"{\\\"title\\\":{\\\"content\\\":\\\"家族通知\\\"},"
                        + "\\\"contents\\\":[{\\\"content\\\":\\\"你已加入家族\\\"}]}\"}}")
                .findViewById(R.id.messageListView);

        View system = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("家族通知", ((TextView) system.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("你已加入家族", ((TextView) system.findViewById(R.id.tv_content)).getText().toString());
    }

    /** 10001's chat with the system account, after the system account sent these messages. */
    private NimP2PMessageActivity officialChat(String... messages) {
        loginAs(10001);
        start(MainActivity.class);
        // The wait keeps the sends after the app's IM session is logged in, so the chat's session
        // is online when the server delivers them.
        waitUntil("IM logged in", () -> NimServer.get().defaultSession().isLoggedIn());
        for (String message : messages) {
            NimServer.get().sendCustomMessage("90000", "10001", SessionTypeEnum.P2P, message);
        }
        NimP2PMessageActivity chat = start(NimP2PMessageActivity.class, new Intent().putExtra("account", "90000"));
        RecyclerView list = chat.findViewById(R.id.messageListView);
        // The adapter count must equal the number of payloads sent, for example 2 in the first
        // test, so every message has arrived before layout.
        waitUntil("the official messages", () -> list.getAdapter().getItemCount() == messages.length);
        // Without a measure and layout pass at 1080x1920 the RecyclerView creates no rows, and
        // findViewHolderForAdapterPosition would return null.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        return chat;
    }
}
