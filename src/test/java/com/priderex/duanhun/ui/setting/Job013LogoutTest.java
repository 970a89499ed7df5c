/*
 * Logs out from NewSettingActivity and checks three effects: one LogoutEvent on EventBus, the uid
 * back to 0, and no account left on the IM server's default session. The test object itself is the
 * subscriber, and onLogout counts the events in logouts.
 */
package com.priderex.duanhun.ui.setting;

import static org.junit.Assert.assertEquals;

import com.minebex.xinyue.AppTestCase;
import com.minebex.xinyue.R;
import com.netease.nimlib.server.NimServer;
import com.priderex.xchat_android_core.auth.AuthModel;
import com.priderex.xchat_android_core.auth.event.LogoutEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;

/**
 * Job 13: log out from the settings screen: the app and IM sessions end and LogoutEvent goes out.
 */
public class Job013LogoutTest extends AppTestCase {
    /**
     * JUnit makes a new instance for each test, so the count starts at 0.
     */
    private int logouts;

    @Subscribe
    public void onLogout(LogoutEvent event) {
        logouts++;
    }

    @Test
    public void logoutEndsTheSessions() {
        loginAs(10001);
        NewSettingActivity activity = start(NewSettingActivity.class);
        // Registering after the screen starts, and unregistering in finally, counts only events
        // from the logout click and keeps the subscriber from outliving the test.
        EventBus.getDefault().register(this);
        try {
            activity.findViewById(R.id.loginout).performClick();
            // The looper runs inside the try, so events posted while it runs are still counted.
            idle();
        } finally {
            EventBus.getDefault().unregister(this);
        }

        assertEquals(1, logouts);
        assertEquals(0, AuthModel.get().getCurrentUid());
        assertEquals(null, NimServer.get().defaultSession().getAccount());
        waitUntil("settings close", activity::isFinishing);
    }
}
