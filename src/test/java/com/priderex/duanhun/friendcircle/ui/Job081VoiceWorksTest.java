package com.priderex.duanhun.friendcircle.ui;

import android.content.Intent;
import android.os.Parcelable;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.minebex.xinyue.AppTestCase;
import com.minebex.xinyue.R;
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
}
