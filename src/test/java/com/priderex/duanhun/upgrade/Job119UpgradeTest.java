package com.priderex.duanhun.upgrade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.liulishuo.filedownloader.services.FileDownloadService;
import com.minebex.xinyue.AppTestCase;
import com.priderex.duanhun.UserGuideActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowStatFs;

import java.time.Duration;

/**
 * Job 119: the update check: a forced new version shows the update dialog with its notes and no
 * cancel button; its button downloads the package from the server and offers to install it.
 */
public class Job119UpgradeTest extends AppTestCase {

    @Test
    public void aForcedUpdateIsShown() throws Exception {
        backend().publishVersion("9.9.0", "9.0.0", false, "修复了一些问题");
        UserGuideActivity activity = start(UserGuideActivity.class);

        UpgradeModel.INSTANCE.checkUpgrade();
        waitUntil("dialog shown", () -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            return activity.getSupportFragmentManager().findFragmentByTag("UpgradeDialog") != null;
        });
        Fragment dialog = activity.getSupportFragmentManager().findFragmentByTag("UpgradeDialog");
        View view = dialog.getView();
        assertNotNull(view);
        assertEquals("修复了一些问题", ((TextView) view.findViewWithTag("beta_upgrade_feature")).getText().toString());
        assertEquals("版本: 9.9.0", ((TextView) view.findViewWithTag("beta_upgrade_info")).getText().toString());
        assertEquals(View.GONE, view.findViewWithTag("beta_cancel_button").getVisibility());

        // the device has a package installer
        ComponentName installer = new ComponentName("com.android.packageinstaller", "com.android.packageinstaller.InstallStart");
        IntentFilter apks = new IntentFilter(Intent.ACTION_VIEW);
        apks.addCategory(Intent.CATEGORY_DEFAULT);
        apks.addDataType("application/vnd.android.package-archive");
        shadowOf(activity.getPackageManager()).addActivityIfNotPresent(installer);
        shadowOf(activity.getPackageManager()).addIntentFilterForActivity(installer, apks);
        TextView confirm = view.findViewWithTag("beta_confirm_button");
        confirm.performClick();
        // the host starts the download service the app asks for (FileDownloader's, in the app's process);
        // its disk has room for the download
        ShadowStatFs.registerStats("/", 1 << 20, 1 << 20, 1 << 20);
        Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        Robolectric.buildService(FileDownloadService.SharedMainProcessService.class, service).create().startCommand(0, 1);
        waitUntil("the package downloaded and checked", () -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); // the downloader hands on its news at intervals
            return "安装".contentEquals(confirm.getText());
        });
        Intent install = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", install.getType());
    }
}
