package com.priderex.duanhun.ui.wallet.translate;

import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.minebex.xinyue.AppTestCase;
import com.minebex.xinyue.R;
import com.priderex.duanhun.ui.widget.PasswordDialog;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Job 101: gold goes to another user by ID after the payment password; more than owned is refused. */
public class Job101GoldTransferTest extends AppTestCase {

    private static EditText firstEditText(View view) {
        if (view instanceof EditText) return (EditText) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                EditText found = firstEditText(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    private GoldTranslateActivity open(String gold, String id) {
        loginAs(10001);
        GoldTranslateActivity page = start(GoldTranslateActivity.class, new Intent().putExtra("GOLD_NUM", 88888f));
        ((EditText) page.findViewById(R.id.ed_input_num)).setText(gold);
        ((EditText) page.findViewById(R.id.ed_input_id)).setText(id);
        page.findViewById(R.id.tv_commit).performClick();
        return page;
    }

    @Test
    public void sendsGoldToAnotherUser() {
        open("100", "6100006");
        waitUntil("confirmation", () -> {
            Dialog d = ShadowDialog.getLatestDialog();
            return d != null && d.isShowing() && d.findViewById(R.id.btn_ok) != null;
        });
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
        Dialog password = ShadowDialog.getLatestDialog();
        assertEquals(PasswordDialog.class, password.getClass());
        firstEditText(password.getWindow().getDecorView()).setText("123456");
        waitUntil("sent", () -> "赠送成功!".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void moreThanOwnedIsRefused() {
        open("100000", "6100006");
        assertEquals("输入金额大于当前金币总额", ShadowToast.getTextOfLatestToast());
    }
}
