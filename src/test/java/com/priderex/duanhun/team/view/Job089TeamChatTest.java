/*
 * Checks that text typed and sent in the chat of team 2001 reaches another member. A second
 * NimServer session logs in as 10006 and records every received message batch. The app, logged in
 * as 10001, opens NimTeamMessageActivity and sends the text. The test then checks the first heard
 * message's session type, session id and content.
 */
package com.priderex.duanhun.team.view;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.EditText;

import com.minebex.xinyue.AppTestCase;
import com.minebex.xinyue.R;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.server.NimServer;
import com.netease.nimlib.server.NimSession;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

/** Job 89: the chat of a family group (a NIM team). */
public class Job089TeamChatTest extends AppTestCase {

    @Test
    public void aMessageInTheGroupChatReachesTheOtherMembers() {
        loginAs(10001);
        NimSession member = NimServer.get().openSession();
        member.getService(AuthService.class).login(new LoginInfo("10006", "token"));
        List<IMMessage> heard = new ArrayList<>();
        // The true flag registers the observer. heard collects each delivered batch in order, so
        // heard.get(0) is the first message received.
        member.getService(MsgServiceObserve.class).observeReceiveMessage(heard::addAll, true);
        NimTeamMessageActivity chat = start(NimTeamMessageActivity.class, new Intent().putExtra("account", "2001"));
        // idle lets the chat finish its setup on the main looper before the input is used.
        idle();

        ((EditText) chat.findViewById(R.id.editTextMessage)).setText("今晚家族活动");
        chat.findViewById(R.id.buttonSendMessage).performClick();

        waitUntil("the group message reaches 10006", () -> !heard.isEmpty());
        assertEquals(SessionTypeEnum.Team, heard.get(0).getSessionType());
        assertEquals("2001", heard.get(0).getSessionId());
        assertEquals("今晚家族活动", heard.get(0).getContent());
    }
}
