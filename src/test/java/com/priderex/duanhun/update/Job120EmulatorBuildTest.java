/*
 * Robolectric tests of the emulator check. The build fields are set to either an emulator or a
 * phone, then the check is run from the guide activity. On an emulator the shown dialog is
 * confirmed, the download service the app requested is started by hand, and the test polls until
 * the app asks to install. find() locates a dialog's text without knowing its view ids.
 */
package com.priderex.duanhun.update;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;

import com.liulishuo.filedownloader.services.FileDownloadService;
import com.minebex.xinyue.AppTestCase;
import com.minebex.xinyue.R;
import com.priderex.duanhun.UserGuideActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/**
 * Job 120: on an emulator the app offers to download its emulator build (from the server) and to
 * install it; on a device it says nothing.
 */
public class Job120EmulatorBuildTest extends AppTestCase {

    /**
     * Depth-first search for the first TextView whose text contains the given text, in child
     * order. It returns null when none does.
     */
    private static android.view.View find(android.view.View view, String text) {
        if (view instanceof android.widget.TextView && ((android.widget.TextView) view).getText().toString().contains(text)) {
            return view;
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                android.view.View found = find(((android.view.ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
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
        assertTrue(find(dialog.getWindow().getDecorView(), "模拟器专用包") != null);

        dialog.findViewById(R.id.btn_ok).performClick();
        // the host starts the download service the app asks for (FileDownloader's, in the app's process);
        // its disk has room for the download
        ShadowStatFs.registerStats("/", 1 << 20, 1 << 20, 1 << 20);
        // Robolectric records started services without running them. So the app's intent is taken
        // and the service is built, created and given a start command (flags 0, start id 1).
        Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        Robolectric.buildService(FileDownloadService.SharedMainProcessService.class, service).create().startCommand(0, 1);
        // A one-element array lets the lambda below hand its result out, since captured locals
        // must be effectively final.
        ShadowActivity.IntentForResult[] install = new ShadowActivity.IntentForResult[1];
        waitUntil("the build downloaded, to install", () -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); // the downloader hands on its news at intervals
            // Polling stops at the first activity started for a result, which is the install step.
            install[0] = shadowOf(activity).getNextStartedActivityForResult();
            return install[0] != null;
        });
        // installing asks first for the right to install packages
        assertEquals("android.settings.MANAGE_UNKNOWN_APP_SOURCES", install[0].intent.getAction());
    }

    @Test
    public void aDeviceIsNotAsked() {
        // Every Build field the check may inspect is set to phone-like values, so no emulator
        // default left by Robolectric can trigger the offer.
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
        // Either no dialog at all or one that is not showing counts as the app staying silent.
        assertTrue(dialog == null || !dialog.isShowing());
    }
}
