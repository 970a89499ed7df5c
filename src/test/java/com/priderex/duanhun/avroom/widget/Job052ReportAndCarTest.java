/*
 * Two room tests built on RoomTestCase. In the first, guest 10003 enters room 10001, opens the
 * more sheet by its tag and taps report. It then reads the intent recorded on the application's
 * shadow and expects CommonWebViewActivity with reportUid 10001 in the URI. In the second, a
 * witness session for 10006 is opened on chat room 300010001 before 10001 enters, and its message
 * history is polled until a custom message from 10001 carries a CarAttachment.
 */
package com.priderex.duanhun.avroom.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.DialogFragment;

import com.minebex.xinyue.R;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.model.QueryDirectionEnum;
import com.netease.nimlib.server.NimSession;
import com.priderex.duanhun.avroom.RoomTestCase;
import com.priderex.duanhun.avroom.activity.AVRoomActivity;
import com.priderex.duanhun.ui.webview.CommonWebViewActivity;
import com.priderex.xchat_android_core.im.custom.bean.CarAttachment;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** Job 52: report the room from its sheet (the report page); a user with a car announces it on entering. */
public class Job052ReportAndCarTest extends RoomTestCase {

    @Test
    public void reportingTheRoomOpensTheReportPage() {
        loginAs(10003);
        AVRoomActivity room = enterRoom(10001);
        game(room).getView().findViewById(R.id.icon_more).performClick();
        idle();
        DialogFragment sheet = (DialogFragment) game(room).getChildFragmentManager().findFragmentByTag("roomMoreDialog");
        sheet.getView().findViewById(R.id.cntreport).performClick();

        // The intent is read from the application's shadow, not the activity's, so a start issued
        // through the application context is also recorded there.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(CommonWebViewActivity.class.getName(), next.getComponent().getClassName());
        // Both spellings are accepted, so the check holds whether the reportUid parameter stays
        // percent-encoded ("%3D") or plain inside toUri(0).
        assertTrue(next.toUri(0).contains("reportUid%3D10001") || next.toUri(0).contains("reportUid=10001"));
    }

    @Test
    public void aUserWithACarAnnouncesItOnEntering() {
        // The witness session for 10006 in room 300010001 is opened before 10001 logs in and
        // enters; the poll below reads the room history through it.
        NimSession other = witness(10006, 300010001L);
        loginAs(10001);
        enterRoom(10001);
        waitUntil("the car message reaches the room", () -> {
            // The query is anchored 60 seconds ahead of now with QUERY_OLD, so it returns up to
            // 100 messages older than that point, including ones stamped slightly ahead of the
            // local clock.
            for (ChatRoomMessage m : result(other.getChatRoomService().pullMessageHistoryEx("300010001",
                    System.currentTimeMillis() + 60_000, 100, QueryDirectionEnum.QUERY_OLD))) {
                if (m.getMsgType() == MsgTypeEnum.custom && "10001".equals(m.getFromAccount())
                        && m.getAttachment() instanceof CarAttachment) {
                    return true;
                }
            }
            return false;
        });
    }
}
