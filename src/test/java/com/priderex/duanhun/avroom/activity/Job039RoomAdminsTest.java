/*
 * Tests room admins for room 10001 (chat room 300010001). The owner logs in and enters, and either
 * works the admin list screen or marks accounts admin directly and logs out. Another account then
 * logs in and enters to check what an admin may do, or what the app knows of admins as they join
 * and leave.
 */
package com.priderex.duanhun.avroom.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.minebex.xinyue.R;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMember;
import com.netease.nimlib.server.NimSession;
import com.priderex.duanhun.avroom.RoomTestCase;
import com.priderex.xchat_android_core.auth.AuthModel;
import com.priderex.xchat_android_core.manager.AvRoomDataManager;
import com.priderex.xchat_android_core.room.model.AvRoomModel;
import com.priderex.xchat_android_library.network.client.callback.ResultCallback;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/**
 * Job 39: the owner sees the room's admins from the room settings and takes one off the list; an
 * admin the owner makes may change the room.
 */
public class Job039RoomAdminsTest extends RoomTestCase {

    @Test
    public void theOwnerRemovesAnAdmin() {
        loginAs(10001);
        enterRoom(10001);
        RoomNewSettingActivity settings = start(RoomNewSettingActivity.class);
        settings.findViewById(R.id.cntadmin).performClick();
        // The intent is read from the application's shadow, where the settings screen's start of
        // the admin list lands.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(RoomManagerListActivity.class.getName(), next.getComponent().getClassName());

        RoomManagerListActivity admins = start(RoomManagerListActivity.class, next);
        TextView count = admins.findViewById(R.id.count);
        // The seeded room starts with one admin; the count text updates once the list has loaded.
        waitUntil("one admin listed", () -> "管理员1人".equals(count.getText().toString()));

        RecyclerView list = admins.findViewById(R.id.recycler_view);
        // Lets the clock run so the list lays out its holders before position 0 is looked up.
        later(50);
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.remove_opration).performClick();
        // Removal asks for confirmation in a dialog; clickText clicks its "确定" button.
        clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
        waitUntil("no admin left", () -> "管理员0人".equals(count.getText().toString()));
    }

    @Test
    public void anAdminTheOwnerMakesRenamesTheRoom() {
        loginAs(10001);
        enterRoom(10001);
        // Makes 10003 an admin as the owner, then logs the owner out so the test can log in as
        // 10003.
        makeAdminsAndLogOut("10003");

        loginAs(10003);
        enterRoom(10001);
        RoomNewSettingActivity settings = start(RoomNewSettingActivity.class);
        settings.findViewById(R.id.rltname).performClick();
        ShadowActivity.IntentForResult ask = shadowOf(settings).getNextStartedActivityForResult();
        ModifyRoomNameActivity name = start(ModifyRoomNameActivity.class, ask.intent);
        ((EditText) name.findViewById(R.id.et_content_nick)).setText("管理员起的名");
        clickText(name.getWindow().getDecorView(), "保存");
        // Robolectric does not pass the name screen's result back by itself, so it is handed to
        // settings by hand.
        shadowOf(settings).receiveResult(ask.intent, shadowOf(name).getResultCode(), shadowOf(name).getResultIntent());
        waitUntil("the room is renamed", () -> "管理员起的名".equals(AvRoomDataManager.get().mCurrentRoomInfo.getTitle()));
    }

    @Test
    public void anAdminWhoLeavesIsNoLongerAnAdminHere() {
        loginAs(10001);
        enterRoom(10001);
        makeAdminsAndLogOut("10003", "10005");

        loginAs(10003);
        enterRoom(10001);
        NimSession admin = witness(10005, 300010001L);
        // Waits until the app knows 10005 is an admin, so the final assertion shows the flag was
        // cleared by leaving and was never just absent.
        waitUntil("10005 is known as an admin", () -> AvRoomDataManager.get().isRoomAdmin("10005"));
        witness(10006, 300010001L);
        waitUntil("10006 is in the room", () -> AvRoomDataManager.get().getChatRoomMember("10006") != null);
        admin.getChatRoomService().exitChatRoom("300010001");
        // Once the exit is seen, idle lets pending work run before the admin flag is checked.
        waitUntil("10005 has left", () -> AvRoomDataManager.get().getChatRoomMember("10005") == null);
        idle();
        assertFalse(AvRoomDataManager.get().isRoomAdmin("10005"));
    }

    /**
     * As the owner inside room 300010001, makes each account an admin and waits for each to be
     * confirmed, then leaves the room and logs out.
     */
    private void makeAdminsAndLogOut(String... accounts) {
        for (String account : accounts) {
            boolean[] made = new boolean[1];
            // True marks the account admin; onFail does nothing, so a failure surfaces as the wait
            // below timing out with the account's name.
            AvRoomModel.get().markManagerList(300010001L, account, true, new ResultCallback<ChatRoomMember>() {
                @Override
                public void onSuccess(ChatRoomMember member) {
                    made[0] = true;
                }

                @Override
                public void onFail(int code, String err) {
                }
            });
            waitUntil(account + " made admin", () -> made[0]);
        }
        // The room state is released before logout, leaving no room behind for the next login.
        AvRoomDataManager.get().release();
        AuthModel.get().logout();
        idle();
    }
}
