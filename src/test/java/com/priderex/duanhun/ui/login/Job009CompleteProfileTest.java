package com.priderex.duanhun.ui.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.widget.EditText;
import android.widget.TextView;

import com.minebex.xinyue.AppTestCase;
import com.minebex.xinyue.R;
import com.priderex.xchat_android_core.auth.AuthModel;
import com.priderex.xchat_android_core.code.CodeModel;
import com.priderex.xchat_android_core.user.UserModel;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;

/**
 * Job 9: complete the profile after the first login: nickname (a random one is offered), gender
 * and birthday; the server keeps them.
 */
public class Job009CompleteProfileTest extends AppTestCase {

    /** A phone with no account yet logs in by SMS code and gets a new account without a profile. */
    private void loginNewUser(String phone) {
        CodeModel.get().sendCode(phone, 2).subscribe((s, e) -> { });
        waitUntil("SMS code sent", () -> backend().lastSmsCode(phone) != null);
        AuthModel.get().loginPhone(phone, backend().lastSmsCode(phone), "").subscribe((s, e) -> { });
        waitUntil("logged in", () -> AuthModel.get().getCurrentUid() != 0 && AuthModel.get().isImLogin());
    }

    @Test
    public void nickGenderAndBirthdayAreSaved() {
        loginNewUser("13900000099");
        AddUserInfoActivity activity = start(AddUserInfoActivity.class);
        EditText nick = activity.findViewById(R.id.tv_nick);
        waitUntil("a random nick is offered", () -> nick.getText().length() > 0);
        nick.setText("晚风新昵称");
        activity.findViewById(R.id.img_female).performClick();
        activity.onDateSet(null, 1995, 4, 20);
        assertEquals("1995-05-20", ((TextView) activity.findViewById(R.id.tv_birth)).getText().toString());

        activity.findViewById(R.id.ok_btn).performClick();

        waitUntil("profile saved", activity::isFinishing);
        waitUntil("server has it", () -> "晚风新昵称".equals(UserModel.get().getCacheLoginUserInfo().getNick()));
        assertEquals(2, UserModel.get().getCacheLoginUserInfo().getGender());
    }

    @Test
    public void underEighteenIsRefused() {
        loginNewUser("13900000098");
        AddUserInfoActivity activity = start(AddUserInfoActivity.class);
        activity.onDateSet(null, Calendar.getInstance().get(Calendar.YEAR) - 10, 0, 1);
        assertEquals("必须大于18周岁", ShadowToast.getTextOfLatestToast());
        assertEquals("", ((TextView) activity.findViewById(R.id.tv_birth)).getText().toString());
        assertFalse(activity.isFinishing());
    }
}
