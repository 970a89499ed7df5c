package com.priderex.duanhun.ui.im.avtivity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.minebex.xinyue.AppTestCase;
import com.minebex.xinyue.R;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.server.NimServer;
import com.priderex.duanhun.MainActivity;
import com.priderex.duanhun.ui.webview.CommonWebViewActivity;

import org.junit.Test;

/** Job 67: an official message in the chat with the system account; a tap follows its link. */
public class Job067SystemMessageLinkTest extends AppTestCase {

    @Test
    public void tappingAnH5SystemMessageOpensItsPage() {
        loginAs(10001);
        start(MainActivity.class);
        waitUntil("IM logged in", () -> NimServer.get().defaultSession().isLoggedIn());
        NimServer.get().sendCustomMessage("90000", "10001", SessionTypeEnum.P2P,
                "{\"first\":38,\"second\":383,\"data\":{\"title\":\"新活动\",\"msg\":\"点我看看\","
                        + "\"routerType\":2,\"routerValue\":\"https://example.org/act.html\"}}");
        NimP2PMessageActivity chat = start(NimP2PMessageActivity.class, new Intent().putExtra("account", "90000"));
        RecyclerView list = chat.findViewById(R.id.messageListView);
        waitUntil("the official message", () -> list.getAdapter().getItemCount() == 1);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);

        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.ll_container).performClick();
        Intent page = shadowOf(chat).getNextStartedActivity();
        assertEquals(CommonWebViewActivity.class.getName(), page.getComponent().getClassName());
    }
}
