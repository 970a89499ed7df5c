/*
 * Drives UserGuideActivity's ViewPager directly. It checks that there are three pages, that the
 * enter button is hidden on page index 1 and visible on the last, index 2, and that clicking it
 * starts MainActivity, stores false for "first_user" in "preferences_utils" and finishes the
 * guide.
 */
package com.priderex.duanhun;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.minebex.xinyue.AppTestCase;
import com.minebex.xinyue.R;

import org.junit.Test;

/**
 * Job 127: the first-run guide: its pages, the enter button on the last one, then the main screen;
 * the first-run flag is cleared.
 */
public class Job127GuideTest extends AppTestCase {

    @Test
    public void theGuideEndsOnTheMainScreen() {
        UserGuideActivity guide = start(UserGuideActivity.class);
        ViewPager pager = guide.findViewById(R.id.view_page);
        View enter = guide.findViewById(R.id.enter_home);
        assertEquals(3, pager.getAdapter().getCount());

        pager.setCurrentItem(1);
        assertEquals(View.GONE, enter.getVisibility());
        pager.setCurrentItem(2);
        assertEquals(View.VISIBLE, enter.getVisibility());

        enter.performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(guide).getNextStartedActivity().getComponent().getClassName());
        // With true as the default, a missing key fails too; only a stored false passes.
        assertFalse(guide.getSharedPreferences("preferences_utils", Context.MODE_PRIVATE).getBoolean("first_user", true));
        // Finishing may be posted to the looper, so it is waited for rather than asserted at once.
        waitUntil("guide closes", guide::isFinishing);
    }
}
