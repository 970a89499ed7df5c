package com.priderex.duanhun.room.view;

import android.app.Dialog;
import android.content.Intent;

import com.minebex.xinyue.AppTestCase;
import com.minebex.xinyue.R;
import com.priderex.duanhun.avroom.activity.AVRoomActivity;
import com.priderex.duanhun.room.HomeFragmentHost;
import com.priderex.xchat_android_core.certification.CertificationModel;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Job 26: "+" on the home tab opens my own room (opening it first when it is closed); without real
 * name the app asks for it instead.
 */
public class Job026CreateRoomTest extends AppTestCase {

    @Test
    public void plusOpensANewRoomAndEntersIt() {
        loginAs(10003); // real name done, no room yet
        HomeFragmentHost host = start(HomeFragmentHost.class, HomeFragmentHost.intent(RoomFragment.class));
        host.findViewById(R.id.img_add).performClick();
        waitUntil("room entered", () -> {
            Intent next = shadowOf(host).peekNextStartedActivity();
            return next != null && AVRoomActivity.class.getName().equals(next.getComponent().getClassName());
        });
    }

    @Test
    public void withoutRealNameTheAppAsksForIt() {
        loginAs(10010); // no real name, no room
        CertificationModel.get().setCertificationType(1); // the server's setting (client init)
        HomeFragmentHost host = start(HomeFragmentHost.class, HomeFragmentHost.intent(RoomFragment.class));
        host.findViewById(R.id.img_add).performClick();
        waitUntil("real-name prompt", () -> ShadowDialog.getLatestDialog() != null
                && hasText(ShadowDialog.getLatestDialog(), "实名认证"));
        assertNull(shadowOf(host).getNextStartedActivity());
    }

    private static boolean hasText(Dialog dialog, String part) {
        return dialog.getWindow() != null && showsText(dialog.getWindow().getDecorView(), part);
    }
}
