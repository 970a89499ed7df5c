package com.priderex.duanhun.room.contact;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.minebex.xinyue.AppTestCase;
import com.minebex.xinyue.R;
import com.priderex.duanhun.home.fragment.AttentionListFragment;
import com.priderex.duanhun.room.HomeFragmentHost;

import org.junit.Test;

import static org.junit.Assert.assertTrue;

/**
 * Job 23: the contacts tab lists the users I follow.
 */
public class Job023ContactsTest extends AppTestCase {

    @Test
    public void followedUsersAreListed() {
        loginAs(10001);
        HomeFragmentHost host = start(HomeFragmentHost.class, HomeFragmentHost.intent(MainContactFragment.class));
        MainContactFragment contacts = host.fragment();
        // the second page of the contacts tab lists the users I follow
        ViewPager pager = contacts.getView().findViewById(R.id.view_pager);
        waitUntil("contact pages", () -> pager.getAdapter() != null && pager.getAdapter().getCount() == 2);
        pager.setCurrentItem(1);
        waitUntil("attention page", () -> {
            AttentionListFragment page = HomeFragmentHost.child(contacts, AttentionListFragment.class);
            return page != null && page.getView() != null;
        });
        View page = HomeFragmentHost.child(contacts, AttentionListFragment.class).getView();
        RecyclerView list = page.findViewById(R.id.user_live_recyclerView);
        // 10001 follows 10002 and more in the seed
        waitUntil("followed users", () -> list.getAdapter() instanceof BaseQuickAdapter
                && !((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().isEmpty());
        assertTrue(((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().size() >= 1);
    }
}
