/*
 * Checks, as 10003 in 10001's room with 10006 also present, that tapping the online count opens
 * the rank dialog with its online page. The page's adapter must end up listing both accounts.
 * onlinePage finds that page among the dialog's child fragments, and the poll tolerates each piece
 * still loading.
 */
package com.priderex.duanhun.avroom.fragment;

import static org.junit.Assert.assertTrue;

import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;

import com.minebex.xinyue.R;
import com.priderex.duanhun.avroom.RoomTestCase;
import com.priderex.duanhun.avroom.activity.AVRoomActivity;
import com.priderex.duanhun.avroom.adapter.OnlineUserAdapter;
import com.priderex.xchat_android_core.room.bean.OnlineChatMember;

import org.junit.Test;

/** Job 37: the online count opens the rank dialog on its online page, which lists who is in the room. */
public class Job037OnlineAndRanksTest extends RoomTestCase {

    @Test
    public void theOnlineCountListsWhoIsInTheRoom() {
        loginAs(10003);
        AVRoomActivity room = enterRoom(10001);
        witness(10006, 300010001L);

        view(room, R.id.tv_online_count).performClick();
        idle();
        // The dialog is added by tag to the party fragment's child manager; idle() above runs that
        // transaction first.
        DialogFragment dialog = (DialogFragment) party(room).getChildFragmentManager().findFragmentByTag("RoomRankOnlineDialog");
        waitUntil("the online page lists 10003 and 10006", () -> {
            OnlineUserFragment online = onlinePage(dialog);
            // The page, its list and its adapter appear asynchronously, so any missing piece
            // counts as not ready yet.
            if (online == null || online.mRecyclerView == null || online.mRecyclerView.getAdapter() == null) {
                return false;
            }
            String accounts = "";
            for (OnlineChatMember member : ((OnlineUserAdapter) online.mRecyclerView.getAdapter()).getData()) {
                // Each account is followed by a comma, and members without chatRoomMember add
                // nothing. The checks below therefore look for an account followed by a comma.
                accounts += member.chatRoomMember == null ? "" : member.chatRoomMember.getAccount() + ",";
            }
            return accounts.contains("10003,") && accounts.contains("10006,");
        });
        assertTrue(dialog.isAdded());
    }

    /**
     * Returns the first OnlineUserFragment among the dialog's child fragments, or null while there
     * is none.
     */
    private static OnlineUserFragment onlinePage(DialogFragment dialog) {
        for (Fragment f : dialog.getChildFragmentManager().getFragments()) {
            if (f instanceof OnlineUserFragment) {
                return (OnlineUserFragment) f;
            }
        }
        return null;
    }
}
