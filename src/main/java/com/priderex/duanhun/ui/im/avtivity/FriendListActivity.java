/*
 * Hosts a friend list screen: it sets the title bar and places one FriendListFragment, created
 * with arguments false and 0, into the layout's fragment container.
 */
package com.priderex.duanhun.ui.im.avtivity;

import android.os.Bundle;

import com.minebex.xinyue.R;
import com.priderex.duanhun.base.BaseActivity;
import com.priderex.duanhun.ui.im.friend.FriendListFragment;
import com.priderex.duanhun.ui.relation.RelationFragment;

/**
 * 好友列表Activity
 */
public class FriendListActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fans);
        initTitleBar("我的好友");
        // The fragment is added only on first creation, because after recreation the fragment
        // manager restores it and adding again would stack a second copy.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.fragment_container, FriendListFragment.newInstance(false, 0), RelationFragment.class.getSimpleName()).commitAllowingStateLoss();
        }
    }

}
