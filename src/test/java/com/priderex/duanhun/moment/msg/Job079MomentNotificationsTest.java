package com.priderex.duanhun.moment.msg;

import android.support.v7.widget.RecyclerView;
import android.content.Intent;
import android.widget.EditText;

import com.minebex.xinyue.AppTestCase;
import com.minebex.xinyue.R;
import com.priderex.duanhun.moment.detail.MomentDetailActivity;
import com.priderex.xchat_android_core.auth.AuthModel;

import org.junit.Test;

/** Job 79: the notices of likes and comments on my moments. */
public class Job079MomentNotificationsTest extends AppTestCase {

    @Test
    public void aCommentOnMyMomentShowsInMyMomentNotices() {
        loginAs(10006);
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
        AuthModel.get().logout();
        idle();

        loginAs(10001);
        MomentHistoryMsgActivity notices = start(MomentHistoryMsgActivity.class);
        RecyclerView list = notices.findViewById(R.id.recycler_msg);
        waitUntil("the notice", () -> list.getAdapter().getItemCount() >= 1);
    }
}
