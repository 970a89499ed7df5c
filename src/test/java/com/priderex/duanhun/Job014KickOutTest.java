/*
 * Kicks user 10001 off the IM server once the main screen is logged in. It then checks that the
 * app logs out, shows the kick-out toast and starts LoginMainActivity. The intents started before
 * the kick-out are drained first, so started can only find a login screen that the kick-out
 * caused.
 */
package com.priderex.duanhun;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.minebex.xinyue.AppTestCase;
import com.netease.nimlib.server.NimServer;
import com.priderex.duanhun.ui.login.LoginMainActivity;
import com.priderex.xchat_android_core.auth.AuthModel;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Job 14: put offline by the server (another device, a ban), the app says so and asks to log in again. */
public class Job014KickOutTest extends AppTestCase {

    @Test
    public void aKickOutLogsOutAndOpensTheLoginScreen() {
        loginAs(10001);
        start(MainActivity.class);
        // The kick-out must reach a logged-in IM session, or there would be nothing for the app to
        // react to.
        waitUntil("main screen logged in", () -> NimServer.get().defaultSession().isLoggedIn());
        drainStarted();

        NimServer.get().kickOut("10001");
        // A current uid of 0 is the logged-out state; the wait idles the looper so the app's
        // kick-out handling runs.
        waitUntil("logged out", () -> AuthModel.get().getCurrentUid() == 0);

        // Only the latest toast is read, so a toast shown after the kick-out message would make
        // this fail.
        assertEquals("您已被踢下线，若非正常行为，请及时修改密码", ShadowToast.getTextOfLatestToast());
        assertTrue(started(LoginMainActivity.class));
    }

    /**
     * Pops started intents until the queue is empty; the loop has no body because reading is the
     * whole point.
     */
    private static void drainStarted() {
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // the screens opened before the kick-out do not count
        }
    }

    /**
     * Same scan as in the auto-login test: it consumes intents up to the first one for cls and
     * skips those without a component.
     */
    private static boolean started(Class<?> cls) {
        Intent next;
        while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            if (next.getComponent() != null && cls.getName().equals(next.getComponent().getClassName())) {
                return true;
            }
        }
        return false;
    }
}
