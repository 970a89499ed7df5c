/*
 * Exercises the room's "more" sheet through RoomTestCase helpers: each test logs in and enters
 * room 10001. openMoreSheet taps the more icon in the game fragment, calls idle() and fetches the
 * DialogFragment by its "roomMoreDialog" tag. The owner test toggles the public screen, then taps
 * the chat button and expects the closed-screen toast. The guest test expects the settings and
 * screen rows to be GONE.
 */
package com.priderex.duanhun.avroom.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.support.v4.app.DialogFragment;
import android.view.View;

import com.minebex.xinyue.R;
import com.priderex.duanhun.avroom.RoomTestCase;
import com.priderex.duanhun.avroom.activity.AVRoomActivity;
import com.priderex.xchat_android_core.manager.AvRoomDataManager;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/**
 * Job 41: the owner closes the public screen from the "more" sheet; then nobody can write there, as
 * the room says. A guest's sheet has no owner toggles.
 */
public class Job041MoreSheetTest extends RoomTestCase {

    @Test
    public void theOwnerClosesThePublicScreen() {
        loginAs(10001);
        AVRoomActivity room = enterRoom(10001);

        View sheet = openMoreSheet(room);
        sheet.findViewById(R.id.cntscreen).performClick();
        // The toggle reaches the room state asynchronously, so the test polls the shared room info
        // rather than asserting right after the click.
        waitUntil("the screen is closed", () -> AvRoomDataManager.get().mCurrentRoomInfo.isCloseScreen());

        game(room).getView().findViewById(R.id.tv_chat).performClick();
        assertEquals("房间公屏已关闭", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aGuestsSheetHasNoRoomSettings() {
        loginAs(10003);
        AVRoomActivity room = enterRoom(10001);
        View sheet = openMoreSheet(room);
        assertEquals(View.GONE, sheet.findViewById(R.id.cntsetting).getVisibility());
        assertEquals(View.GONE, sheet.findViewById(R.id.cntscreen).getVisibility());
    }

    private static View openMoreSheet(AVRoomActivity room) {
        game(room).getView().findViewById(R.id.icon_more).performClick();
        // idle() runs between the click and the tag lookup, so that the dialog's show transaction
        // can commit first.
        idle();
        DialogFragment sheet = (DialogFragment) game(room).getChildFragmentManager().findFragmentByTag("roomMoreDialog");
        assertNotNull(sheet);
        return sheet.getView();
    }
}
