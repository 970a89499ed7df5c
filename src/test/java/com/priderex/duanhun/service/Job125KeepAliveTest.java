/*
 * Covers two background behaviours. The first test enters room 10001 and takes the DaemonService
 * intent that the main activity started. It runs that service by hand and checks the foreground
 * notification's title and text, and that the content intent reopens AVRoomActivity for the room.
 * It then sends screen-off and screen-on broadcasts to see OnePiexlActivity start and finish. The
 * second test loads the KTV room list, reports a disconnected Wi-Fi network through the shadow
 * ConnectivityManager, and expects the list's empty view to show the offline text.
 */
package com.priderex.duanhun.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.minebex.xinyue.R;
import com.priderex.duanhun.MainActivity;
import com.priderex.duanhun.avroom.RoomTestCase;
import com.priderex.duanhun.avroom.activity.AVRoomActivity;
import com.priderex.duanhun.avroom.ktv.KtvRoomListActivity;
import com.priderex.duanhun.ui.keepalive.OnePiexlActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowNetworkInfo;

/**
 * Job 125: while in a room the daemon keeps a notification that leads back to the room, and a
 * screen turned off opens the one-pixel window; the connectivity receiver tells screens of a lost network.
 */
public class Job125KeepAliveTest extends RoomTestCase {

    @Test
    public void inARoomTheDaemonLeadsBackAndTheScreenOffOpensTheOnePixelWindow() {
        loginAs(10003);
        MainActivity main = start(MainActivity.class);
        enterRoom(10001);
        // Robolectric records started services instead of running them, so the daemon is built
        // below from this recorded intent.
        Intent daemon = shadowOf(main).getNextStartedService();
        assertEquals(DaemonService.class.getName(), daemon.getComponent().getClassName());

        // create and then startCommand drive onCreate and onStartCommand, with flags 0 and start
        // id 1 as for a first start.
        ServiceController<DaemonService> service = Robolectric.buildService(DaemonService.class, daemon).create().startCommand(0, 1);
        Notification shown = shadowOf(service.get()).getLastForegroundNotification();
        assertEquals("星河的派对房", shown.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("点击返回房间", shown.extras.getString(Notification.EXTRA_TEXT));
        Application app = RuntimeEnvironment.getApplication();
        // Clears the earlier recorded starts, such as the room entry, so the next read returns the
        // activity the notification opens.
        shadowOf(app).clearNextStartedActivities();

        try {
            // send throws PendingIntent.CanceledException when the intent was cancelled. Wrapping
            // it in an AssertionError fails the test with that cause.
            shown.contentIntent.send();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        idle();
        Intent back = shadowOf(app).getNextStartedActivity();
        assertEquals(AVRoomActivity.class.getName(), back.getComponent().getClassName());
        assertEquals(10001L, back.getLongExtra("ROOM_UID", 0));

        // idle runs the main looper so that registered receivers handle the broadcast before the
        // started activity is read.
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        idle();
        Intent pixel = shadowOf(app).getNextStartedActivity();
        assertEquals(OnePiexlActivity.class.getName(), pixel.getComponent().getClassName());
        OnePiexlActivity window = start(OnePiexlActivity.class, pixel);
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
        waitUntil("the window closes", window::isFinishing);
        // Destroying the service ends the lifecycle that create started.
        service.destroy();
    }

    @Test
    public void aLostNetworkReachesTheScreensThatListen() {
        loginAs(10001);
        KtvRoomListActivity ktv = start(KtvRoomListActivity.class);
        waitUntil("ktv rooms", () -> ktv.findViewById(R.id.recycler_view) != null
                && !((BaseQuickAdapter<?, ?>) ((RecyclerView) ktv.findViewById(R.id.recycler_view)).getAdapter()).getData().isEmpty());
        RecyclerView list = ktv.findViewById(R.id.recycler_view);

        ConnectivityManager cm = (ConnectivityManager) ktv.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The shadow reports a Wi-Fi network in the DISCONNECTED state, so code that reads the
        // active network now sees no connection.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
        ktv.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        idle();
        later(2100); // the receiver looks again after 2 s
        View empty = ((BaseQuickAdapter<?, ?>) list.getAdapter()).getEmptyView();
        assertTrue(empty != null && hasText(empty, "断网了,慌的一比"));
    }

    /**
     * contentEquals matches any CharSequence, spanned text included, by its characters. The
     * depth-first walk stops at the first matching TextView.
     */
    private static boolean hasText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return true;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (hasText(((ViewGroup) view).getChildAt(i), text)) return true;
            }
        }
        return false;
    }
}
