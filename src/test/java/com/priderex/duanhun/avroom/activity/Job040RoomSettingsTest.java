/*
 * Tests the room settings screen, opened directly after entering room 10001 and reading the
 * current room from AvRoomDataManager. Renaming goes through ModifyRoomNameActivity, whose result
 * the test hands back to settings by hand. Locking goes through a password dialog and a switch
 * whose animation only advances as the paused clock runs. Tests also cover the label dialog, an
 * admin's hidden rows and a blank name.
 */
package com.priderex.duanhun.avroom.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.minebex.xinyue.R;
import com.priderex.duanhun.avroom.RoomTestCase;
import com.priderex.xchat_android_core.manager.AvRoomDataManager;
import com.priderex.xchat_android_library.utils.crypto.DesCipher;
import com.suke.widget.SwitchButton;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Job 40: the owner renames and locks the room from its settings; a blank name is refused; an admin's settings hide the owner's rows. */
public class Job040RoomSettingsTest extends RoomTestCase {

    @Test
    public void theOwnerRenamesTheRoom() {
        loginAs(10001);
        enterRoom(10001);
        RoomNewSettingActivity settings = start(RoomNewSettingActivity.class);
        settings.findViewById(R.id.rltname).performClick();
        // The name row starts the rename screen for a result; the assert checks the screen it
        // targets.
        ShadowActivity.IntentForResult ask = shadowOf(settings).getNextStartedActivityForResult();
        assertEquals(ModifyRoomNameActivity.class.getName(), ask.intent.getComponent().getClassName());

        ModifyRoomNameActivity name = start(ModifyRoomNameActivity.class, ask.intent);
        ((EditText) name.findViewById(R.id.et_content_nick)).setText("新的派对房");
        clickText(name.getWindow().getDecorView(), "保存");
        // A non-null result intent shows saving produced an answer, which is then given back to
        // settings.
        Intent answer = shadowOf(name).getResultIntent();
        assertNotNull(answer);
        shadowOf(settings).receiveResult(ask.intent, shadowOf(name).getResultCode(), answer);

        waitUntil("the room is renamed", () -> "新的派对房".equals(AvRoomDataManager.get().mCurrentRoomInfo.getTitle()));
    }

    @Test
    public void theOwnerLocksTheRoom() throws Exception {
        loginAs(10001);
        enterRoom(10001);
        RoomNewSettingActivity settings = start(RoomNewSettingActivity.class);
        // Lets 100 ms of clock run first, since RoomTestCase draws frames only when the clock
        // moves.
        later(100);
        settings.findViewById(R.id.tv_pwd).performClick();
        Dialog ask = ShadowDialog.getLatestDialog();
        ((EditText) ask.findViewById(R.id.pic_login_input)).setText("2468");
        ask.findViewById(R.id.btn_confirm).performClick();

        // the answer comes while the switch still moves (its frames wait for the clock)
        Thread.sleep(1000);
        TextView shown = settings.findViewById(R.id.tv_pwd);
        waitUntil("the room locked", () -> "2468".contentEquals(shown.getText()));
        // 20 steps of 50 ms give the switch 1000 ms of clock time before its checked state is
        // read.
        for (int i = 0; i < 20; i++) {
            later(50); // the switch's animation runs out frame by frame
        }
        assertTrue(((SwitchButton) settings.findViewById(R.id.roompsw)).isChecked());
        waitUntil("the room's password", () -> !TextUtils.isEmpty(AvRoomDataManager.get().mCurrentRoomInfo.getRoomPwd()));
        // The stored password is encrypted; decrypting it with DesCipher must give back the typed
        // "2468".
        assertEquals("2468", DesCipher.decryptWithThirdKey(AvRoomDataManager.get().mCurrentRoomInfo.getRoomPwd()));
    }

    @Test
    public void confirmingTheLabelDialogKeepsTheLabelShownSelected() {
        loginAs(10001);
        enterRoom(10001);
        RoomNewSettingActivity settings = start(RoomNewSettingActivity.class);
        TextView label = settings.findViewById(R.id.tv_label);
        waitUntil("the room's label", () -> "交友".contentEquals(label.getText()));
        // the row answers once the labels are loaded
        waitUntil("the label dialog", () -> {
            // Clicks only while no dialog is shown under the tag, so later polls do not open a
            // second one.
            if (settings.getSupportFragmentManager().findFragmentByTag("RoomLabelDialog") == null) {
                settings.findViewById(R.id.cnttags).performClick();
                idle();
            }
            return settings.getSupportFragmentManager().findFragmentByTag("RoomLabelDialog") != null;
        });
        Dialog labels = ShadowDialog.getLatestDialog();
        labels.findViewById(R.id.btn_confirm).performClick();

        // The dialog hiding marks the save as done; the label must still read "交友".
        waitUntil("saved", () -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals("交友", label.getText().toString());
    }

    @Test
    public void anAdminDoesNotSeeTheOwnersRows() {
        // 10006 enters room 10001 without being its owner, so the admin and screen rows must be
        // gone.
        loginAs(10006);
        enterRoom(10001);
        RoomNewSettingActivity settings = start(RoomNewSettingActivity.class);
        assertEquals(View.GONE, settings.findViewById(R.id.cntadmin).getVisibility());
        assertEquals(View.GONE, settings.findViewById(R.id.cntscreen).getVisibility());
    }

    @Test
    public void aBlankRoomNameIsRefused() {
        loginAs(10001);
        enterRoom(10001);
        ModifyRoomNameActivity name = start(ModifyRoomNameActivity.class);
        ((EditText) name.findViewById(R.id.et_content_nick)).setText("   ");
        clickText(name.getWindow().getDecorView(), "保存");
        // A name of only spaces counts as empty: the toast shows and the screen stays open.
        assertEquals("所填内容为空！", ShadowToast.getTextOfLatestToast());
        assertFalse(name.isFinishing());
    }
}
