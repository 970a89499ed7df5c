/*
 * Drives the splash screen's privacy-policy dialog. Accepting stores the isAllowedPolicy flag and
 * moves to MainActivity, which then starts the login screen. Refusing finishes the splash screen
 * with no next screen and leaves the flag false. A flag stored earlier skips the dialog, and after
 * a recreation the accept must leave no policy dialog showing.
 */
package com.priderex.duanhun.other.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;

import com.minebex.xinyue.AppTestCase;
import com.minebex.xinyue.R;
import com.priderex.duanhun.MainActivity;
import com.priderex.duanhun.ui.login.LoginMainActivity;
import com.priderex.xchat_android_core.utils.SharedPreferenceUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/** Job 1: first launch, the privacy policy, then the main screen, which asks to log in. */
public class Job001FirstLaunchTest extends AppTestCase {

    @Test
    public void acceptingThePolicyLeadsToTheMainScreenWhichAsksToLogIn() {
        SplashActivity splash = start(SplashActivity.class);
        // On first launch the policy dialog is expected to be the latest one shown.
        Dialog policy = ShadowDialog.getLatestDialog();
        assertTrue(policy.isShowing());

        policy.findViewById(R.id.tv_ok).performClick();
        // The main looper is advanced two seconds so that delayed work after the accept, such as
        // the move to MainActivity, gets to run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

        assertEquals(true, SharedPreferenceUtils.get("isAllowedPolicy", false));
        Intent main = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertTrue(splash.isFinishing());

        // MainActivity is started by hand from the captured intent, because Robolectric records
        // started activities without launching them.
        MainActivity mainActivity = start(MainActivity.class, main);
        Intent login = shadowOf(mainActivity).getNextStartedActivity();
        assertEquals(LoginMainActivity.class.getName(), login.getComponent().getClassName());
    }

    @Test
    public void afterARecreationAcceptingThePolicyLeavesNoDialog() {
        // the screen turns while the policy dialog shows
        ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class).setup();
        // Recreating while the dialog shows leaves one dialog from the old activity and one from
        // the new.
        controller.recreate();
        idle();

        // The latest dialog is the one shown by the recreated activity.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok).performClick();
        idle();
        // Every dialog ever shown is checked, including the one from before the recreation, so a
        // leftover policy dialog from either activity fails the test.
        for (Dialog shown : ShadowDialog.getShownDialogs()) {
            assertFalse("a policy dialog still shows", shown.isShowing());
        }
        // The controller's activity is torn down explicitly because it was not created through
        // start().
        controller.pause().stop().destroy();
    }

    @Test
    public void refusingThePolicyClosesTheApp() {
        SplashActivity splash = start(SplashActivity.class);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_cancel).performClick();
        // Three seconds gives any delayed exit or navigation time to run before the checks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));

        assertTrue(splash.isFinishing());
        assertNull(shadowOf(splash).getNextStartedActivity());
        assertEquals(false, SharedPreferenceUtils.get("isAllowedPolicy", false));
    }

    @Test
    public void aPolicyAcceptedBeforeIsNotAskedAgain() {
        // The flag is stored before the activity starts, so the splash screen sees it on creation.
        SharedPreferenceUtils.put("isAllowedPolicy", true);
        SplashActivity splash = start(SplashActivity.class);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // No dialog at all, or one that is not showing, both pass.
        assertFalse(dialog != null && dialog.isShowing());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }
}
