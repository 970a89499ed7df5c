/*
 * Checks an in-app share card sent as a custom IM message from 10006 to 10001 through the
 * NimServer test server. The card must appear as the only message in the P2P chat. Clicking it
 * must open FamilyHomeActivity with the family id from the card. The test waits for the app's IM
 * login before sending, and lays the list out by hand so that a view holder exists to click.
 */
package com.priderex.duanhun.share.viewholder;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.minebex.xinyue.AppTestCase;
import com.minebex.xinyue.R;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.server.NimServer;
import com.priderex.duanhun.MainActivity;
import com.priderex.duanhun.family.view.activity.FamilyHomeActivity;
import com.priderex.duanhun.ui.im.avtivity.NimP2PMessageActivity;

import org.junit.Test;

/** Job 70: an in-app share card received in a chat opens what it shares (here a family group). */
public class Job070ShareCardTest extends AppTestCase {

    @Test
    public void aTeamShareCardOpensTheFamilysHome() {
        loginAs(10001);
        start(MainActivity.class);
        waitUntil("IM logged in", () -> NimServer.get().defaultSession().isLoggedIn());
        // The familyId inside info, "1", is the value the last assertion expects in the
        // KEY_EXTRA_1 extra.
        NimServer.get().sendCustomMessage("10006", "10001", SessionTypeEnum.P2P,
                "{\"first\":22,\"second\":223,\"data\":{\"title\":\"来加入我们的群\",\"actionName\":\"立即加入\","
                        + "\"info\":{\"id\":\"2002\",\"familyId\":\"1\",\"name\":\"阿杰的小组\"}}}");
        NimP2PMessageActivity chat = start(NimP2PMessageActivity.class, new Intent().putExtra("account", "10006"));
        RecyclerView list = chat.findViewById(R.id.messageListView);
        waitUntil("the share card", () -> list.getAdapter().getItemCount() == 1);
        // Without a measure and layout pass the recycler view binds no holders, and
        // findViewHolderForAdapterPosition returns null. 1080 by 1920 gives a phone-sized frame.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);

        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.ll_in_app_sharing_msg_view_holder).performClick();
        Intent home = shadowOf(chat).getNextStartedActivity();
        assertEquals(FamilyHomeActivity.class.getName(), home.getComponent().getClassName());
        assertEquals("1", home.getStringExtra("KEY_EXTRA_1"));
    }
}
