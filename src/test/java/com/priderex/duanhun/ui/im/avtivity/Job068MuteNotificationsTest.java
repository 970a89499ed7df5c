/*
 * Toggles message notifications for the official account 90000 from the right-hand button of
 * 10001's chat. After each tap it checks the IM friend service, the button's selected state and
 * the toast. Notifications start on. The first tap turns them off and leaves the button
 * unselected, and the second turns them back on and selects it.
 */
package com.priderex.duanhun.ui.im.avtivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ImageView;

import com.minebex.xinyue.AppTestCase;
import com.minebex.xinyue.R;
import com.netease.nimlib.sdk.friend.FriendService;
import com.netease.nimlib.server.NimServer;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Job 68: switching off the notifications of one (official) account from its chat. */
public class Job068MuteNotificationsTest extends AppTestCase {

    @Test
    public void theChatsSwitchTurnsTheAccountsNotificationsOffAndOnAgain() {
        loginAs(10001);
        NimP2PMessageActivity chat = start(NimP2PMessageActivity.class, new Intent().putExtra("account", "90000"));
        FriendService friends = NimServer.get().defaultSession().getService(FriendService.class);
        // Precondition: the account starts with notifications on, so the first tap has to switch
        // them off.
        assertTrue(friends.isNeedMessageNotify("90000"));
        ImageView button = chat.findViewById(R.id.iv_right);

        button.performClick();
        // The change reaches the friend service asynchronously, so the state is polled before the
        // button and toast are checked.
        waitUntil("notifications off", () -> !friends.isNeedMessageNotify("90000"));
        assertFalse(button.isSelected());
        assertEquals("Notifications off", ShadowToast.getTextOfLatestToast());

        button.performClick();
        waitUntil("notifications on", () -> friends.isNeedMessageNotify("90000"));
        assertTrue(button.isSelected());
        assertEquals("Notifications on", ShadowToast.getTextOfLatestToast());
    }
}
