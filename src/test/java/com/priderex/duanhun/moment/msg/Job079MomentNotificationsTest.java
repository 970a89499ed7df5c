/*
 * Checks moment notices across two users. In the first test, 10006 comments on moment 1003 and
 * 10001 then sees a notice. A later comment, posted straight to the backend with 10006's saved
 * login ticket, lights the moments tab's red point. In the second test, 25 comments give 10001 two
 * notice pages, and a recreation after loading both must show only the first page of 20.
 */
package com.priderex.duanhun.moment.msg;

import static org.junit.Assert.assertEquals;

import android.support.v7.widget.RecyclerView;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.minebex.xinyue.AppTestCase;
import com.minebex.xinyue.R;
import com.priderex.duanhun.moment.MomentSquareFragment;
import com.priderex.duanhun.moment.detail.MomentDetailActivity;
import com.priderex.duanhun.room.HomeFragmentHost;
import com.priderex.xchat_android_core.auth.AuthModel;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.net.HttpURLConnection;
import java.net.URL;

/** Job 79: the notices of likes and comments on my moments, and the moments tab's red point. */
public class Job079MomentNotificationsTest extends AppTestCase {

    @Test
    public void aCommentOnMyMomentShowsInMyMomentNoticesAndLightsMyMomentsRedPoint() throws Exception {
        loginAs(10006);
        // The ticket is read before logging out because it is needed later to act as 10006
        // directly against the backend while 10001 is signed in.
        String ticketOf10006 = AuthModel.get().getTicket();
        MomentDetailActivity detail = start(MomentDetailActivity.class, new Intent().putExtra("MOMENT_ID", 1003));
        RecyclerView comments = detail.findViewById(R.id.recycler_detail);
        waitUntil("the moment and its comment", () -> comments.getAdapter().getItemCount() >= 2);
        int before = comments.getAdapter().getItemCount();
        EditText input = detail.findViewById(R.id.editTextMessage);
        input.setText("算我一个");
        // Send does nothing (the text stays) until the moment itself has loaded.
        waitUntil("the comment sent", () -> {
            detail.findViewById(R.id.buttonSendMessage).performClick();
            return input.getText().length() == 0;
        });
        waitUntil("the comment", () -> comments.getAdapter().getItemCount() > before);
        // Logging out and idling lets the session teardown finish before 10001 logs in on the same
        // app instance.
        AuthModel.get().logout();
        idle();

        loginAs(10001);
        MomentHistoryMsgActivity notices = start(MomentHistoryMsgActivity.class);
        RecyclerView list = notices.findViewById(R.id.recycler_msg);
        waitUntil("the notice", () -> list.getAdapter().getItemCount() >= 1);

        // 10001 on the moment square; 10006, still signed in on its own phone, comments on moment 1003 again.
        HomeFragmentHost square = start(HomeFragmentHost.class, HomeFragmentHost.intent(MomentSquareFragment.class));
        TextView redPoint = square.findViewById(R.id.tv_red_point);
        // The comment goes over HTTP with 10006's ticket, bypassing the app, so that only the push
        // to the signed-in 10001 can light the red point.
        HttpURLConnection comment = (HttpURLConnection) new URL(backend().getBaseUrl()
                + "/api/web/dynamic/comment/publish?dynamicId=1003&content=again&ticket=" + ticketOf10006).openConnection();
        comment.setRequestMethod("POST");
        assertEquals(200, comment.getResponseCode());
        waitUntil("the red point", () -> redPoint.getVisibility() == View.VISIBLE);
        // Two comments were made in all, but the test expects "1": the first had already been
        // listed on the notices screen before the square opened.
        assertEquals("1", redPoint.getText().toString());
    }

    @Test
    public void aTurnAfterTwoPagesShowsTheFirstPageOnce() throws Exception {
        loginAs(10006);
        String ticketOf10006 = AuthModel.get().getTicket();
        AuthModel.get().logout();
        idle();
        // Twenty-five comments are more than one page of 20, so loading more yields a second page
        // of 5.
        for (int i = 0; i < 25; i++) {
            HttpURLConnection comment = (HttpURLConnection) new URL(backend().getBaseUrl()
                    + "/api/web/dynamic/comment/publish?dynamicId=1003&content=c" + i + "&ticket=" + ticketOf10006).openConnection();
            comment.setRequestMethod("POST");
            assertEquals(200, comment.getResponseCode());
        }
        loginAs(10001);
        ActivityController<MomentHistoryMsgActivity> controller = Robolectric.buildActivity(MomentHistoryMsgActivity.class).setup();
        try {
            RecyclerView list = controller.get().findViewById(R.id.recycler_msg);
            // Exactly 20 marks the first page before the load-more is triggered.
            waitUntil("the first page", () -> list.getAdapter().getItemCount() == 20);
            ((SmartRefreshLayout) controller.get().findViewById(R.id.refresh_layout)).autoLoadMore();
            waitUntil("the second page", () -> list.getAdapter().getItemCount() > 20);

            // recreate() rebuilds the activity as a rotation would, discarding the old view
            // hierarchy.
            controller.recreate(); // the phone turns
            RecyclerView turned = controller.get().findViewById(R.id.recycler_msg);
            // Waiting for at least 20 and then asserting exactly 20 fails if both pages are kept
            // (25) or the first page is added twice (40).
            waitUntil("the first page again", () -> turned.getAdapter().getItemCount() >= 20);
            assertEquals(20, turned.getAdapter().getItemCount());
        } finally {
            // The close sits in finally so that a failed wait still tears down the activity before
            // the next test.
            controller.close();
        }
    }
}
