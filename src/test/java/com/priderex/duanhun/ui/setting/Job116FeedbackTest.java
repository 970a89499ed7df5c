/*
 * Drives the feedback screen end to end as user 10001. Content and contact are typed into their
 * fields, and the title-bar entry "提交" is found by its text and clicked. The send test then waits
 * for the success toast and for the screen to finish. The empty test clicks with no content and
 * expects the screen to stay open with no success toast. The log test first puts nine dated log
 * files in the log directory and expects the two oldest to be gone after the send.
 */
package com.priderex.duanhun.ui.setting;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.minebex.xinyue.AppTestCase;
import com.minebex.xinyue.R;
import com.priderex.xchat_android_library.utils.config.BasicConfig;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;

/**
 * Job 116: send feedback: the app's log goes up through FileModel, then the feedback text.
 */
public class Job116FeedbackTest extends AppTestCase {

    /**
     * Depth-first search that tests a view before its children, and children in index order. It
     * returns the first TextView whose characters equal the given text, or null when none does.
     * contentEquals compares the characters of any CharSequence, so styled text with the same
     * characters also matches. Callers click the result directly, so a missing entry ends in a
     * NullPointerException.
     */
    static View findByText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findByText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void feedbackIsSent() {
        loginAs(10001);
        FeedbackActivity activity = start(FeedbackActivity.class);
        ((EditText) activity.findViewById(R.id.edt_content)).setText("房间里听不到声音");
        ((EditText) activity.findViewById(R.id.edt_contact)).setText("13800000001");
        findByText(activity.findViewById(R.id.title_bar), "提交").performClick();

        waitUntil("feedback sent", () -> "提交成功".equals(ShadowToast.getTextOfLatestToast()));
        waitUntil("screen closes", activity::isFinishing);
    }

    @Test
    public void emptyFeedbackIsNotSent() {
        loginAs(10001);
        FeedbackActivity activity = start(FeedbackActivity.class);
        findByText(activity.findViewById(R.id.title_bar), "提交").performClick();
        idle();
        assertFalse(activity.isFinishing());
        // The latest toast may be null or some other message; only the success text is ruled out.
        assertFalse("提交成功".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void feedbackKeepsOnlyTheSevenNewestLogs() throws IOException {
        loginAs(10001);
        File dir = BasicConfig.INSTANCE.getLogDir();
        // One day in milliseconds. The L makes the later product with (20 - i) a long.
        long day = 24 * 3600 * 1000L;
        for (int i = 1; i <= 9; i++) {
            File log = new File(dir, "erban-2020-01-0" + i + ".log");
            // createNewFile returns false for a file that already exists, so the exists check lets
            // a file left from an earlier run pass as well.
            assertTrue(log.createNewFile() || log.exists());
            // File i is dated (20 - i) days back: file 01 is 19 days old and file 09 is 11 days
            // old. The seven newest are therefore 03 to 09.
            log.setLastModified(System.currentTimeMillis() - (20 - i) * day);
        }
        FeedbackActivity activity = start(FeedbackActivity.class);
        ((EditText) activity.findViewById(R.id.edt_content)).setText("房间里听不到声音");
        findByText(activity.findViewById(R.id.title_bar), "提交").performClick();

        waitUntil("feedback sent", () -> "提交成功".equals(ShadowToast.getTextOfLatestToast()));
        // Only the two oldest files are checked for removal; whether 03 to 09 remain is not
        // asserted.
        assertFalse(new File(dir, "erban-2020-01-01.log").exists());
        assertFalse(new File(dir, "erban-2020-01-02.log").exists());
    }
}
