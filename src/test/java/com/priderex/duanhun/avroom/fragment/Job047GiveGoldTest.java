/*
 * Gives gold as 10003 to 10006 on seat 1. The flow goes from the card's send-gold button to an
 * amount dialog, then a PasswordDialog, then a success toast. The wallet is finally fetched from
 * PayModel to confirm the balance fell by the amount sent.
 */
package com.priderex.duanhun.avroom.fragment;

import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.support.v4.app.DialogFragment;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.minebex.xinyue.R;
import com.priderex.duanhun.avroom.RoomTestCase;
import com.priderex.duanhun.avroom.activity.AVRoomActivity;
import com.netease.nimlib.server.NimSession;
import com.priderex.duanhun.ui.widget.PasswordDialog;
import com.priderex.xchat_android_core.manager.AvRoomDataManager;
import com.priderex.xchat_android_core.pay.PayModel;
import com.priderex.xchat_android_core.pay.bean.WalletInfo;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Job 47: from the card of someone on a seat, gold goes to them after the amount and the pay password. */
public class Job047GiveGoldTest extends RoomTestCase {

    @Test
    public void goldGoesToSomeoneOnASeatFromTheirCard() {
        loginAs(10003);
        AVRoomActivity room = enterRoom(10001);
        NimSession other = witness(10006, 300010001L);
        result(other.getChatRoomService().updateQueueEx("300010001", "1",
                "{\"uid\":10006,\"nick\":\"阿杰\",\"avatar\":\"\",\"gender\":1}", true));
        waitUntil("10006 on seat 1", () -> AvRoomDataManager.get().getMicPosition(10006) == 1);

        seat(room, 1).findViewById(R.id.avatar).performClick();
        idle();
        DialogFragment card = (DialogFragment) room.getSupportFragmentManager().findFragmentByTag("UserInfoDialog");
        waitUntil("the card of 10006", () -> card.getView() != null);
        // The card's view exists only after it loads, which is why the test waited for it before
        // tapping.
        card.getView().findViewById(R.id.tv_send_gold).performClick();

        // The amount dialog is recognised by its pic_login_input field.
        waitUntil("the amount dialog", () -> {
            Dialog d = ShadowDialog.getLatestDialog();
            return d != null && d.isShowing() && d.findViewById(R.id.pic_login_input) != null;
        });
        Dialog amount = ShadowDialog.getLatestDialog();
        // The tip shows 10003's balance of 50.00. Sending 10 must leave 40.00, which is checked at
        // the end.
        assertEquals("金币总额:50.00", ((TextView) amount.findViewById(R.id.tv_tips2)).getText().toString());
        ((EditText) amount.findViewById(R.id.pic_login_input)).setText("10");
        amount.findViewById(R.id.btn_confirm).performClick();

        Dialog password = ShadowDialog.getLatestDialog();
        // Confirming the amount must open a PasswordDialog next.
        assertEquals(PasswordDialog.class, password.getClass());
        // The content's first child is a LinearLayout whose second child is the password field. No
        // confirm button is tapped: the wait below relies on setting six digits being enough to
        // send.
        LinearLayout box = (LinearLayout) ((ViewGroup) password.findViewById(android.R.id.content)).getChildAt(0);
        ((EditText) box.getChildAt(1)).setText("123456");
        waitUntil("gold sent", () -> "赠送成功".equals(ShadowToast.getTextOfLatestToast()));

        // A one-slot array lets the lambda hand the wallet out. Errors are ignored, and the wait
        // polls until a wallet arrives.
        WalletInfo[] wallet = new WalletInfo[1];
        PayModel.get().getWalletInfo(10003).subscribe(w -> wallet[0] = w, e -> { });
        waitUntil("my wallet", () -> wallet[0] != null);
        assertEquals("40.00", wallet[0].getGoldNum());
    }
}
