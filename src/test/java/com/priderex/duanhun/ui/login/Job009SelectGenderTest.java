package com.priderex.duanhun.ui.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.minebex.xinyue.AppTestCase;
import com.minebex.xinyue.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/**
 * Job 9's gender step (SelectGenderActivity, which nothing opens; it works when started): a gender
 * must be picked, then the profile screen opens with it.
 */
public class Job009SelectGenderTest extends AppTestCase {

    @Test
    public void aGenderIsPickedBeforeTheProfile() {
        loginAs(10002);
        SelectGenderActivity activity = start(SelectGenderActivity.class);
        activity.findViewById(R.id.stv_next).performClick();
        idle();
        assertEquals("请选择您的性别哦~", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());

        activity.findViewById(R.id.rb_woman).performClick();
        idle();
        activity.findViewById(R.id.stv_next).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(AddUserInfoActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(2, next.getIntExtra("gender", 0));
    }
}
