/*
 * Checks that checking the radio button of a different environment on the lab screen ends the
 * process, clears the login and stores the choice. A temporary SecurityManager turns System.exit
 * into a SecurityException that the test catches, and finally restores the previous manager.
 * Re-initialising Env with the old name must still yield the chosen environment.
 */
package com.priderex.duanhun.ui.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.RadioButton;

import com.minebex.xinyue.AppTestCase;
import com.minebex.xinyue.R;
import com.priderex.xchat_android_core.Env;
import com.priderex.xchat_android_core.auth.AuthModel;

import org.junit.Test;

import java.security.Permission;

/**
 * Job 117: the environment lab: picking another server environment stores it, logs out and ends
 * the app (System.exit, caught here) so that it starts again on the new one.
 */
public class Job117LabTest extends AppTestCase {

    @SuppressWarnings("removal")
    @Test
    public void switchingTheEnvironmentStoresItLogsOutAndExits() {
        loginAs(10001);
        LabActivity activity = start(LabActivity.class);
        Env.EnvType before = Env.getCurrentEnv();
        // On Test the target is R.id.dev, which is expected as Debug below; on any other
        // environment it is R.id.test. Either way the target differs from the current environment.
        int other = before.code == Env.EnvType.Test.code ? R.id.dev : R.id.test;

        SecurityManager previous = System.getSecurityManager();
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }

            // The empty override allows every other permission check, including the
            // setSecurityManager call in finally, so only exit is blocked.
            @Override
            public void checkPermission(Permission perm) {
            }
        });
        boolean exited = false;
        try {
            ((RadioButton) activity.findViewById(other)).setChecked(true);
        } catch (SecurityException e) {
            exited = true;
        } finally {
            System.setSecurityManager(previous);
        }

        assertTrue(exited);
        // A uid of 0 means no user is logged in any more.
        assertEquals(0, AuthModel.get().getCurrentUid());
        // The old environment's name is passed in, yet the next assertion expects the new one. The
        // stored choice must therefore win over the argument.
        Env.initEnv(before.name(), Env.isRealDebug());
        assertEquals(other == R.id.test ? Env.EnvType.Test : Env.EnvType.Debug, Env.getCurrentEnv());
    }
}
