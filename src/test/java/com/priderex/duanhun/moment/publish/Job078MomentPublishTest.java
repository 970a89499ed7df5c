/*
 * Publishes a moment as 10001. A text-only moment must reach the success dialog. A tap with no
 * text must be refused with a toast.
 */
package com.priderex.duanhun.moment.publish;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.EditText;
import android.widget.TextView;

import com.minebex.xinyue.AppTestCase;
import com.minebex.xinyue.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Job 78: publishing a moment (text, photos optional). */
public class Job078MomentPublishTest extends AppTestCase {

    @Test
    public void aTextMomentIsPublishedAndGoesToReview() {
        loginAs(10001);
        MomentPublishActivity publish = start(MomentPublishActivity.class);
        ((EditText) publish.findViewById(R.id.edit_input)).setText("今天的派对很热闹");
        // The publish button is checked as enabled once text is present, before it is tapped.
        assertTrue(publish.findViewById(R.id.tv_publish).isEnabled());
        publish.findViewById(R.id.tv_publish).performClick();

        // The dialog may not exist yet, or may be a different one, so both the dialog and its
        // message view are null-checked, and only the message's opening text is compared.
        waitUntil("the success dialog", () -> {
            Dialog d = ShadowDialog.getLatestDialog();
            TextView message = d == null ? null : d.findViewById(R.id.tv_msg);
            return message != null && message.getText().toString().startsWith("动态发表成功");
        });
    }

    @Test
    public void aMomentWithoutTextIsRefused() {
        loginAs(10001);
        MomentPublishActivity publish = start(MomentPublishActivity.class);
        // No text is entered, so the tap hits the empty-content check.
        publish.findViewById(R.id.tv_publish).performClick();
        assertEquals("动态内容不能为空", ShadowToast.getTextOfLatestToast());
    }
}
