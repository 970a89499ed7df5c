/*
 * Robolectric tests of teenager mode. Each test logs in, then waits for the fetched user info so
 * the mode flag starts from the fresh login. The password page is started directly rather than
 * from the intent the home page sent. Turning the mode on needs the password typed and confirmed
 * with next twice. Turning it off needs one entry and submits by itself at four digits. Each test
 * reads the outcome from the cached user info.
 */
package com.priderex.duanhun.youngboy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;
import android.widget.TextView;

import com.minebex.xinyue.AppTestCase;
import com.minebex.xinyue.R;
import com.priderex.xchat_android_core.user.UserModel;
import com.priderex.xchat_android_core.user.bean.UserInfo;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

/**
 * Job 17: turn teenager mode on with a 4-digit password entered twice, then off with it.
 */
public class Job017TeenagerModeTest extends AppTestCase {

    @Test
    public void teenagerModeTurnsOnAndOff() {
        loginAs(10001);
        awaitLoginUserInfo();
        YoungBoyModelActivity home = start(YoungBoyModelActivity.class);
        assertEquals("开启青少年模式", ((TextView) home.findViewById(R.id.openorclose)).getText().toString());
        home.findViewById(R.id.openorclose).performClick();
        // Only the started intent is checked here; the password page is then launched on its own
        // below.
        assertEquals(YoungBoyPwdActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());

        YoungBoyPwdActivity on = start(YoungBoyPwdActivity.class);
        EditText password = on.findViewById(R.id.password);
        password.setText("1234");
        on.findViewById(R.id.next).performClick();
        // The same field takes the second entry, which the page compares with the first.
        password.setText("1234");
        on.findViewById(R.id.next).performClick();
        waitUntil("mode on", () -> "青少年模式已开启".equals(ShadowToast.getTextOfLatestToast()));
        // The switch is visible in the cached user info, which is what the rest of the app reads.
        assertTrue(UserModel.get().getCacheLoginUserInfo().isParentMode());

        // Closing asks for the password once and submits when four digits are in.
        YoungBoyPwdActivity off = start(YoungBoyPwdActivity.class);
        ((EditText) off.findViewById(R.id.password)).setText("1234");
        // No click is made: typing the fourth digit submits the closing request.
        waitUntil("mode off", () -> "青少年模式已关闭".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(UserModel.get().getCacheLoginUserInfo().isParentMode());
    }

    @Test
    public void differentPasswordsAreRefused() {
        loginAs(10001);
        awaitLoginUserInfo();
        YoungBoyPwdActivity on = start(YoungBoyPwdActivity.class);
        EditText password = on.findViewById(R.id.password);
        password.setText("1234");
        on.findViewById(R.id.next).performClick();
        password.setText("4321");
        on.findViewById(R.id.next).performClick();
        // The mismatch is reported at once, so no wait is needed before reading the toast.
        assertEquals("两次密码不一致", ShadowToast.getTextOfLatestToast());
        assertFalse(UserModel.get().getCacheLoginUserInfo().isParentMode());
    }

    @Test
    public void aWrongPasswordDoesNotTurnItOff() {
        loginAs(10001);
        awaitLoginUserInfo();
        YoungBoyPwdActivity on = start(YoungBoyPwdActivity.class);
        ((EditText) on.findViewById(R.id.password)).setText("1234");
        on.findViewById(R.id.next).performClick();
        ((EditText) on.findViewById(R.id.password)).setText("1234");
        on.findViewById(R.id.next).performClick();
        waitUntil("mode on", () -> UserModel.get().getCacheLoginUserInfo().isParentMode());

        YoungBoyPwdActivity off = start(YoungBoyPwdActivity.class);
        ((EditText) off.findViewById(R.id.password)).setText("9999");
        waitUntil("refused", () -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(UserModel.get().getCacheLoginUserInfo().isParentMode());
    }

    /**
     * Waits for the user info the login fetches itself: until then the model may hold the copy an
     * earlier test left, and the fetch landing later would put back the mode it had before the switch.
     */
    private static void awaitLoginUserInfo() {
        // Reflection reads the private field, and instanceof is false while it is still null. A
        // missing field turns into an IllegalStateException, so the test fails loudly instead of
        // polling forever.
        waitUntil("the login's user info", () -> {
            try {
                Field current = UserModel.class.getDeclaredField("currentUserInfo");
                current.setAccessible(true);
                return current.get(UserModel.get()) instanceof UserInfo;
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        });
    }
}
