/*
 * Drives the profile screen that a brand-new account sees, and checks what reaches the cached
 * login user and the invite screen. Each test first runs loginNewUser. It sends an SMS code for a
 * fresh phone, reads that code back from backend(), logs in with it and waits until both the app
 * uid and the IM login are up. Only after that is AddUserInfoActivity started. The tests fill in
 * nick, gender and birthday, submit with ok_btn, and treat the activity finishing as the save
 * having gone through.
 */
package com.priderex.duanhun.ui.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.minebex.xinyue.AppTestCase;
import com.minebex.xinyue.R;
import com.priderex.duanhun.home.me.invite.MyInviteCodeActivity;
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
        // Both the value and the error are ignored here; the only sign of success is the code
        // turning up in backend() on the next line.
        CodeModel.get().sendCode(phone, 2).subscribe((s, e) -> { });
        waitUntil("SMS code sent", () -> backend().lastSmsCode(phone) != null);
        // The code is read from backend() again rather than kept, so the value passed is whatever
        // code was last recorded for this phone.
        AuthModel.get().loginPhone(phone, backend().lastSmsCode(phone), "").subscribe((s, e) -> { });
        // The method returns only when the uid is non-zero and the IM login is done, so the
        // screens started next run with a full session.
        waitUntil("logged in", () -> AuthModel.get().getCurrentUid() != 0 && AuthModel.get().isImLogin());
    }

    @Test
    public void nickGenderAndBirthdayAreSaved() {
        loginNewUser("13900000099");
        AddUserInfoActivity activity = start(AddUserInfoActivity.class);
        EditText nick = activity.findViewById(R.id.tv_nick);
        // The screen offers its random nick asynchronously; waiting for it first keeps that nick
        // from replacing the one set on the next line.
        waitUntil("a random nick is offered", () -> nick.getText().length() > 0);
        nick.setText("晚风新昵称");
        activity.findViewById(R.id.img_female).performClick();
        // onDateSet is called directly with a zero-based month, as the Android date picker
        // listener uses; month 4 is May, so 1995, 4, 20 must show as 1995-05-20.
        activity.onDateSet(null, 1995, 4, 20);
        assertEquals("1995-05-20", ((TextView) activity.findViewById(R.id.tv_birth)).getText().toString());

        activity.findViewById(R.id.ok_btn).performClick();

        // The nick check waits on its own because the cached user info is updated separately from
        // the screen finishing.
        waitUntil("profile saved", activity::isFinishing);
        waitUntil("server has it", () -> "晚风新昵称".equals(UserModel.get().getCacheLoginUserInfo().getNick()));
        // The female image leaves gender 2 in the cached user.
        assertEquals(2, UserModel.get().getCacheLoginUserInfo().getGender());
    }

    @Test
    public void underEighteenIsRefused() {
        loginNewUser("13900000098");
        AddUserInfoActivity activity = start(AddUserInfoActivity.class);
        // Ten years before the current year, on January 1 (month 0), is always under eighteen, so
        // the date is refused whatever day the test runs.
        activity.onDateSet(null, Calendar.getInstance().get(Calendar.YEAR) - 10, 0, 1);
        assertEquals("必须大于18周岁", ShadowToast.getTextOfLatestToast());
        // After a refused date the birthday field stays empty and the screen stays open.
        assertEquals("", ((TextView) activity.findViewById(R.id.tv_birth)).getText().toString());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void anInviteCodeEnteredWithTheProfileCountsAsInvited() {
        // An existing account first reads its own invite code, which the SHOW_MY_INVITE extra
        // makes the screen display.
        loginAs(10001);
        MyInviteCodeActivity mine = start(MyInviteCodeActivity.class, new Intent().putExtra("SHOW_MY_INVITE", true));
        TextView myCode = mine.findViewById(R.id.tv_my_invite_code);
        waitUntil("code shown", () -> myCode.getText().length() > 0);
        String code = myCode.getText().toString();
        // The old session is logged out and the looper run before the new account is created.
        AuthModel.get().logout().subscribe();
        idle();

        loginNewUser("13900000097");
        AddUserInfoActivity activity = start(AddUserInfoActivity.class);
        EditText nick = activity.findViewById(R.id.tv_nick);
        waitUntil("a random nick is offered", () -> nick.getText().length() > 0);
        activity.findViewById(R.id.img_female).performClick();
        activity.onDateSet(null, 1995, 4, 20);
        ((EditText) activity.findViewById(R.id.edt_code)).setText(code);
        activity.findViewById(R.id.ok_btn).performClick();
        waitUntil("profile saved", activity::isFinishing);

        // Started without the extra, the screen checks the invite status; the wait ends once its
        // dialog is no longer showing.
        MyInviteCodeActivity fill = start(MyInviteCodeActivity.class);
        waitUntil("status answered", () -> !fill.getDialogManager().isDialogShowing());
        // String.valueOf turns a missing toast into the text "null", so startsWith works when no
        // toast was shown.
        assertFalse(String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("获取邀请码状态失败"));
        // A disabled invite button is what shows that this account already counts as invited.
        assertFalse(fill.findViewById(R.id.tv_invite_button).isEnabled());
    }
}
