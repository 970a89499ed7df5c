/*
 * Hosts RelationFragment in the fragment container under the "我的粉丝" title bar.
 */
package com.priderex.duanhun.ui.relation;

import android.os.Bundle;

import com.minebex.xinyue.R;
import com.priderex.duanhun.base.BaseActivity;

/**
 * 我的粉丝: RelationFragment on its own screen.
 */
public class FansListActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fans);
        initTitleBar("我的粉丝");
        if (savedInstanceState == null) {
            // Passing false and 0 means no send mode and no special type, so the tool bar stays
            // visible and tapping a fan opens their profile.
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fragment_container, RelationFragment.newInstance(false, 0), RelationFragment.class.getSimpleName())
                    .commitAllowingStateLoss();
        }
    }
}
