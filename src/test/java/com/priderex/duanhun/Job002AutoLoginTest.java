/*
 * Checks that MainActivity logs in a stored account by itself. The test logs 10001 in through
 * loginAs, then logs only the IM client out, so the account stays stored but IM is offline. It
 * starts the main screen, waits on the default NimServer session, and then checks the account, the
 * uid and a non-empty ticket. Finally it checks that no login screen was asked for, by reading
 * Robolectric's queue of started intents.
 */
package com.priderex.duanhun;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.minebex.xinyue.AppTestCase;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.server.NimServer;
import com.priderex.duanhun.ui.login.LoginMainActivity;
import com.priderex.xchat_android_core.auth.AuthModel;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** Job 2: the main screen logs a stored account in by itself (new ticket, then IM). */
public class Job002AutoLoginTest extends AppTestCase {

    @Test
    public void aStoredAccountIsLoggedInWhenTheMainScreenOpens() {
        // loginAs returns only once AuthModel, IM and the cached user info all report 10001, so an
        // account is stored before the IM logout below.
        loginAs(10001);
        // as after a restart: the account is stored, the IM client is not logged in
        NIMClient.getService(AuthService.class).logout();

        start(MainActivity.class);
        // Each poll idles the main looper, which is where the main screen's background login posts
        // its results.
        waitUntil("IM logged in again", () -> NimServer.get().defaultSession().isLoggedIn());

        assertEquals("10001", NimServer.get().defaultSession().getAccount());
        assertEquals(10001, AuthModel.get().getCurrentUid());
        assertFalse(AuthModel.get().getTicket().isEmpty());
        assertFalse(started(LoginMainActivity.class));
    }

    /**
     * Pops the intents Robolectric recorded as started on the Application, skipping those without
     * a component, and returns true at the first that targets cls. Intents it has read are gone
     * from the queue.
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
