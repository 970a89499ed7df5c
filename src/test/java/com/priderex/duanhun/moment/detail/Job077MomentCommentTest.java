/*
 * Opens moment 1003's detail page as user 10001. One test sends a comment and waits for the list
 * to grow. The other taps send with an empty input and expects the refusal toast.
 */
package com.priderex.duanhun.moment.detail;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.minebex.xinyue.AppTestCase;
import com.minebex.xinyue.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Job 77: a moment's page, its comments, and commenting on it. */
public class Job077MomentCommentTest extends AppTestCase {

    @Test
    public void aCommentIsAddedUnderTheMoment() {
        loginAs(10001);
        MomentDetailActivity detail = start(MomentDetailActivity.class, new Intent().putExtra("MOMENT_ID", 1003));
        RecyclerView list = detail.findViewById(R.id.recycler_detail);
        // At least two rows means the moment itself and at least one existing comment have
        // arrived, so the count taken next is a settled baseline.
        waitUntil("the moment and its comment", () -> list.getAdapter().getItemCount() >= 2);
        int before = list.getAdapter().getItemCount();

        ((EditText) detail.findViewById(R.id.editTextMessage)).setText("我一定到");
        detail.findViewById(R.id.buttonSendMessage).performClick();
        waitUntil("the new comment", () -> list.getAdapter().getItemCount() > before);
    }

    @Test
    public void anEmptyCommentIsRefused() {
        loginAs(10001);
        MomentDetailActivity detail = start(MomentDetailActivity.class, new Intent().putExtra("MOMENT_ID", 1003));
        // Lets the page finish its startup work first, so the latest toast comes from the
        // empty-input check and not from an earlier message.
        idle();
        detail.findViewById(R.id.buttonSendMessage).performClick();
        assertEquals("评论内容不能为空", ShadowToast.getTextOfLatestToast());
    }
}
