/*
 * First-run guide over the three blank pages of GuidePagerAdapter. Page changes toggle the enter
 * button's visibility. Tapping the button clears the first-user preference, opens the main
 * activity, and finishes this guide so back does not return to it.
 */
package com.priderex.duanhun;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import com.minebex.xinyue.R;
import com.priderex.duanhun.base.BaseActivity;
import com.priderex.duanhun.common.widget.GuideView;
import com.priderex.xchat_android_core.PreferencesUtils;

public class UserGuideActivity extends BaseActivity {
    private GuidePagerAdapter adapter;
    private GuideView dialog = null;
    private ImageView enterHome;
    private ViewPager viewPager;

    private void initViews() {
        this.viewPager = (ViewPager) findViewById(R.id.view_page);
        this.enterHome = (ImageView) findViewById(R.id.enter_home);
        // The adapter in this field is a separate instance from the one given to the pager. Both
        // have three pages, so the count check still finds the last page at index 2.
        this.adapter = new GuidePagerAdapter(this);
        this.viewPager.setAdapter(new GuidePagerAdapter(this));
        this.viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // The enter button only shows on the last page
                if (position == UserGuideActivity.this.adapter.getCount() - 1) {
                    UserGuideActivity.this.enterHome.setVisibility(View.VISIBLE);
                } else {
                    UserGuideActivity.this.enterHome.setVisibility(View.GONE);
                }
            }
        });
        this.enterHome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PreferencesUtils.setFristUser(false);
                MainActivity.start(UserGuideActivity.this);
                UserGuideActivity.this.finish();
            }
        });
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_user_guide);
        initViews();
    }
}
