/*
 * Hosts AttentionListFragment in the fragment container under the "我的关注" title bar.
 */
package com.priderex.duanhun.ui.relation;

import android.os.Bundle;

import com.minebex.xinyue.R;
import com.priderex.duanhun.base.BaseActivity;
import com.priderex.duanhun.home.fragment.AttentionListFragment;

/**
 * 我的关注: AttentionListFragment on its own screen.
 */
public class AttentionListActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fans);
        initTitleBar("我的关注");
        // The fragment is added only on first creation; after a recreation the fragment manager
        // restores it, so adding it again would stack a second copy.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fragment_container, AttentionListFragment.newInstance(false, 0), AttentionListFragment.class.getSimpleName())
                    .commitAllowingStateLoss();
        }
    }
}
