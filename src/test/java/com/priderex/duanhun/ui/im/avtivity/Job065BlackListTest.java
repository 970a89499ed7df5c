/*
 * Drives the blacklist flow through real activities against the in-process IM server. User 10001
 * blacklists 10002 from the add screen, the manage screen lists that one entry, and a second tap
 * on the same button removes it. A second test checks that the assistant account 90000058 is
 * refused with a toast and leaves the server's blacklist empty. Each tap on the add button opens a
 * confirmation dialog, so every click is followed by confirmLatestDialog before any state is
 * checked.
 */
package com.priderex.duanhun.ui.im.avtivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.minebex.xinyue.AppTestCase;
import com.minebex.xinyue.R;
import com.netease.nimlib.sdk.friend.FriendService;
import com.netease.nimlib.server.NimServer;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Job 65: putting a user on my blacklist, and the blacklist screen that lists and removes them. */
public class Job065BlackListTest extends AppTestCase {

    @Test
    public void aUserAddedToTheBlacklistIsListedAndCanBeRemoved() {
        loginAs(10001);
        AddBlackListActivity add = start(AddBlackListActivity.class, new Intent().putExtra("account", "10002"));
        add.findViewById(R.id.tv_add_black_list).performClick();
        // Presses OK on the confirmation dialog the tap opened, before the blacklist is checked.
        confirmLatestDialog();
        FriendService friends = NimServer.get().defaultSession().getService(FriendService.class);
        TextView button = add.findViewById(R.id.tv_add_black_list);
        // The label follows the repository's answer, which reaches the main looper after the IM side holds it.
        waitUntil("the remove label", () -> "移除黑名单".equals(button.getText().toString()));
        assertTrue(friends.getBlackList().contains("10002"));

        BlackListManageActivity manage = start(BlackListManageActivity.class);
        RecyclerView list = manage.findViewById(R.id.recycler_view);
        // The manage screen fills its list asynchronously, so the test waits for exactly the one
        // entry added above instead of asserting at once.
        waitUntil("the blacklist", () -> list.getAdapter().getItemCount() == 1);

        // The add screen is still open and its button now carries the remove label, so a second
        // tap and confirmation take 10002 off the list.
        add.findViewById(R.id.tv_add_black_list).performClick();
        confirmLatestDialog();
        waitUntil("10002 removed", () -> friends.getBlackList().isEmpty());
    }

    @Test
    public void theAssistantCannotBeBlacklisted() {
        loginAs(10001);
        AddBlackListActivity add = start(AddBlackListActivity.class, new Intent().putExtra("account", "90000058"));
        add.findViewById(R.id.tv_add_black_list).performClick();
        confirmLatestDialog();

        assertEquals("不能拉黑小秘书哦!", ShadowToast.getTextOfLatestToast());
        assertTrue(NimServer.get().defaultSession().getService(FriendService.class).getBlackList().isEmpty());
    }

    /**
     * Runs pending main-looper work so the dialog exists, presses its OK button, then runs the
     * work that click posted. It takes the latest dialog, so it must come straight after the click
     * that opened one.
     */
    private static void confirmLatestDialog() {
        idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.btn_ok).performClick();
        idle();
    }
}
