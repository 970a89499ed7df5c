package com.priderex.duanhun.friendcircle.ui;

import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.os.Parcelable;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.minebex.xinyue.AppTestCase;
import com.minebex.xinyue.R;
import com.priderex.duanhun.friendcircle.widget.CircleBarView;
import com.priderex.xchat_android_core.friendscircle.WorksInfo;

import org.junit.Test;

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

        FCCommentActivity comments = start(FCCommentActivity.class, new Intent().putExtra("worksInfo", (Parcelable) work));
        RecyclerView list = comments.findViewById(R.id.recycler_view);
        ((EditText) comments.findViewById(R.id.editTextMessage)).setText("好听");
        comments.findViewById(R.id.buttonSendMessage).performClick();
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
        assertFalse("the recording is dropped without asking", record.isFinishing());
    }
}
