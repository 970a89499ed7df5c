package com.priderex.duanhun.upgrade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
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

import java.time.Duration;

/**
 * Job 119: the update check: a forced new version shows the update dialog with its notes and no
 * cancel button; its button downloads the package from the server and offers to install it.
 */
public class Job119UpgradeTest extends AppTestCase {

    @Test
    public void aForcedUpdateIsShown() {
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

        TextView confirm = view.findViewWithTag("beta_confirm_button");
        confirm.performClick();
        // the host starts the download service the app asks for (FileDownloader's, in the app's process)
        Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        Robolectric.buildService(FileDownloadService.SharedMainProcessService.class, service).create().startCommand(0, 1);
        waitUntil("the package downloaded and checked", () -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); // the downloader hands on its news at intervals
            return "安装".contentEquals(confirm.getText());
        });
    }
}
