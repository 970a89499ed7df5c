package com.priderex.duanhun.ui.withdraw;

import static org.junit.Assert.assertEquals;

import android.widget.EditText;
import android.widget.TextView;

import com.minebex.xinyue.AppTestCase;
import com.minebex.xinyue.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Job 105: a bank card is bound for withdrawal with the SMS code sent to my phone. */
public class Job105BindBankCardTest extends AppTestCase {

    @Test
    public void bindsWithTheSmsCode() {
        loginAs(10002);
        BinderBankCardActivity page = start(BinderBankCardActivity.class);
        ((EditText) page.findViewById(R.id.et_phone).findViewById(R.id.edit)).setText("6222020200112233445");
        ((EditText) page.findViewById(R.id.et_name).findViewById(R.id.edit)).setText("晚风");
        ((EditText) page.findViewById(R.id.et_card_phone).findViewById(R.id.edit)).setText("13800000002");
        ((EditText) page.findViewById(R.id.et_id_card).findViewById(R.id.edit)).setText("110101199001011234");
        page.findViewById(R.id.btn_get_code).performClick();
        waitUntil("sms code", () -> backend().lastSmsCode("13800000002") != null);
        ((TextView) page.findViewById(R.id.et_smscode)).setText(backend().lastSmsCode("13800000002"));
        page.findViewById(R.id.btn_binder).performClick();
        waitUntil("bound", page::isFinishing);
        assertEquals("绑定成功", ShadowToast.getTextOfLatestToast());
    }
}
