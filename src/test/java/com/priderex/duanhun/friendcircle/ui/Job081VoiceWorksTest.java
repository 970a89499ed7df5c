/*
 * Covers the voice works screens against the test backend. The following feed lists the work of
 * the followed user, and a comment sent on that work shows up in its comment list. Pressing back
 * after a full recording leaves the screen open. A track download attempted while the backend is
 * stopped ends with a toast and the wait dialog closed, tried from one category's track list and
 * from the grouped list. failsToDownload stops the server and always restarts it on the same port.
 */
package com.priderex.duanhun.friendcircle.ui;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Parcelable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import backend.BackendServer;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.minebex.xinyue.AppTestCase;
import com.minebex.xinyue.R;
import com.priderex.duanhun.base.BaseActivity;
import com.priderex.duanhun.friendcircle.widget.CircleBarView;
import com.priderex.xchat_android_core.friendscircle.WorksInfo;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Job 81: the voice works: the works of those I follow, and commenting on one. */
public class Job081VoiceWorksTest extends AppTestCase {

    @Test
    public void theFollowedUsersWorkIsListedAndTakesAComment() {
        loginAs(10001);
        FCAttentionActivity following = start(FCAttentionActivity.class);
        BaseQuickAdapter works = (BaseQuickAdapter) ((RecyclerView) following.findViewById(R.id.recycler_view)).getAdapter();
        // 10001 follows 10006, whose work w1 is public.
        waitUntil("10006's work", () -> works.getData().size() == 1);
        WorksInfo work = (WorksInfo) works.getData().get(0);

        // The work taken from the feed is handed over as the Parcelable extra "worksInfo"; the
        // cast selects the Parcelable overload of putExtra.
        FCCommentActivity comments = start(FCCommentActivity.class, new Intent().putExtra("worksInfo", (Parcelable) work));
        RecyclerView list = comments.findViewById(R.id.recycler_view);
        ((EditText) comments.findViewById(R.id.editTextMessage)).setText("好听");
        comments.findViewById(R.id.buttonSendMessage).performClick();
        // The comment list of this work starts empty, so a size of exactly one means the new
        // comment came back.
        waitUntil("the comment", () -> ((BaseQuickAdapter) list.getAdapter()).getData().size() == 1);
    }

    @Test
    public void backAfterARecordingAsksBeforeDroppingIt() {
        loginAs(10001);
        FCRecordActivity record = start(FCRecordActivity.class);
        record.findViewById(R.id.ib_record).performClick();
        idle();
        // the recording runs its full minute: the bar reaches its end
        ((CircleBarView) record.findViewById(R.id.circle_bar)).setProgressNum(600f);
        record.findViewById(R.id.iv_back).performClick();
        // The check is only that back did not finish the activity; whatever it shows instead is
        // not inspected.
        assertFalse("the recording is dropped without asking", record.isFinishing());
    }

    @Test
    public void aFailedMusicDownloadClosesTheWaitAndSaysSo() throws Exception {
        loginAs(10001);
        FCSubBgmActivity tracks = start(FCSubBgmActivity.class, new Intent().putExtra("id", "1"));
        RecyclerView list = tracks.findViewById(R.id.recycler_view);
        // getChildCount counts rows that are laid out, so this waits for the single track row to
        // exist as a view with its use button.
        waitUntil("the tracks", () -> list.getChildCount() == 1);
        assertTrue(failsToDownload(tracks, list.getChildAt(0)));
    }

    @Test
    public void aFailedMusicDownloadFromTheGroupsClosesTheWaitAndSaysSo() throws Exception {
        loginAs(10001);
        FCAddBgmActivity groups = start(FCAddBgmActivity.class);
        RecyclerView list = groups.findViewById(R.id.recycler_view);
        // The outer list must show two groups, and the nested list of the first group must have
        // laid out one track row before that row can be tapped.
        waitUntil("the groups", () -> list.getChildCount() == 2
                && ((RecyclerView) list.getChildAt(0).findViewById(R.id.recycler_view)).getChildCount() == 1);
        assertTrue(failsToDownload(groups, ((RecyclerView) list.getChildAt(0).findViewById(R.id.recycler_view)).getChildAt(0)));
    }

    /** Taps "use" on the track row while the server cannot be reached; whether the wait closes with a message. */
    private boolean failsToDownload(BaseActivity screen, View row) throws Exception {
        BackendServer server = backend();
        // The port is read before the stop so the restart in finally brings the server back where
        // the rest of the run expects it.
        int port = server.getPort();
        server.stop();
        try {
            row.findViewById(R.id.stv_use).performClick();
            // Any toast ends the wait; the result then requires the dialog manager to be hidden
            // and the screen still alive, so a screen that closes itself counts as a failure.
            waitUntil("the download's end", () -> ShadowToast.getTextOfLatestToast() != null);
            return !screen.getDialogManager().isShowing() && !screen.isFinishing();
        } finally {
            // Runs even if the click or the wait throws, so a failed check does not leave the
            // backend down.
            server.start(port);
        }
    }
}
