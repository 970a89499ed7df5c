package com.priderex.duanhun.update;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;

import com.minebex.xinyue.AppTestCase;
import com.priderex.duanhun.UserGuideActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowDialog;

/**
 * Job 120: on an emulator the app offers to download its emulator build; on a device it says
 * nothing.
 */
public class Job120EmulatorBuildTest extends AppTestCase {

    private static boolean showsText(android.view.View view, String text) {
        if (view instanceof android.widget.TextView && ((android.widget.TextView) view).getText().toString().contains(text)) {
            return true;
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                if (showsText(((android.view.ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void anEmulatorIsOfferedItsOwnBuild() {
        ShadowBuild.setFingerprint("generic/sdk_gphone_x86/generic_x86:11/RSR1.201013.001/6903271:user/release-keys");
        UserGuideActivity activity = start(UserGuideActivity.class);
        new ApkUpdater(activity, activity.getDialogManager()).checkEmulator();
        idle();

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        assertTrue(dialog.isShowing());
        assertTrue(showsText(dialog.getWindow().getDecorView(), "模拟器专用包"));
    }

    @Test
    public void aDeviceIsNotAsked() {
        ShadowBuild.setFingerprint("vendor/phone/device:14/UP1A/1:user/release-keys");
        ShadowBuild.setHardware("qcom");
        ShadowBuild.setProduct("phone");
        ShadowBuild.setModel("Phone X");
        ShadowBuild.setBrand("vendor");
        ShadowBuild.setDevice("device");
        UserGuideActivity activity = start(UserGuideActivity.class);
        new ApkUpdater(activity, activity.getDialogManager()).checkEmulator();
        idle();

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog == null || !dialog.isShowing());
    }
}
