/*
 * Hosts the activity-centre fragment as 10001, waits for its banner list to fill, lays it out at a
 * fixed size, and taps the first banner's cover. The next started activity must be the common
 * web-view screen.
 */
package com.priderex.duanhun.room.actcenter;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.minebex.xinyue.AppTestCase;
import com.minebex.xinyue.R;
import com.priderex.duanhun.room.HomeFragmentHost;
import com.priderex.duanhun.ui.webview.CommonWebViewActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * Job 22: the activity centre lists the activity banners; a tap opens the activity page.
 */
public class Job022ActCenterTest extends AppTestCase {

    @Test
    public void bannersAreListedAndOpenTheirPage() {
        loginAs(10001);
        HomeFragmentHost host = start(HomeFragmentHost.class, HomeFragmentHost.intent(ActCenterFragment.class));
        // The list is looked up inside the hosted fragment's view.
        RecyclerView list = host.fragment().getView().findViewById(R.id.recycler_view);
        waitUntil("activity banners", () -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        // Exact measure specs at a phone-sized width and height make the list lay out its
        // children, so getChildAt(0) is not null.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        list.getChildAt(0).findViewById(R.id.img_cover).performClick();
        // Robolectric only records the intent, so the started activity is checked from it.
        Intent next = shadowOf(host).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(CommonWebViewActivity.class.getName(), next.getComponent().getClassName());
    }
}
