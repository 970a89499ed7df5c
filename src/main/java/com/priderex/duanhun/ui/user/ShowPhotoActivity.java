/*
 * Shows a full-screen pager over a photo list passed in the Intent as "photoList", opened at the
 * "position" extra, with a 1-based "current/total" counter kept in step with paging. Tapping a
 * photo finishes the activity. onCreate must run bindViews, initData and setListeners in that
 * order, since initData needs the views and setListeners needs the adapter that initData creates.
 */
package com.priderex.duanhun.ui.user;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.minebex.xinyue.R;
import com.priderex.duanhun.base.BaseActivity;
import com.priderex.xchat_android_core.user.bean.UserPhoto;

import java.util.ArrayList;

public class ShowPhotoActivity extends BaseActivity {

    private TextView countView;
    private ViewPager viewPager;

    private PhotoPagerAdapter adapter;
    private int position;
    /**
     * This is set in onCreate before initData, which hands it to PhotoPagerAdapter.
     */
    private ShowPhotoActivity activity;

    private ArrayList<UserPhoto> photos;

    private void initData() {
        // The index is zero-based; when the extra is missing it falls back to 1, the second photo.
        position = getIntent().getIntExtra("position", 1);

        System.out.println("position===" + position);
        photos = (ArrayList<UserPhoto>) getIntent().getSerializableExtra("photoList");

        if (photos != null) {
            adapter = new PhotoPagerAdapter(activity, photos);
            viewPager.setAdapter(adapter);
            viewPager.setCurrentItem(position);
            // The counter shows one-based numbers, so position 2 in a list of five reads "3/5".
            countView.setText((position + 1) + "/" + adapter.getCount());
        }
    }

    private void bindViews() {
        countView = (TextView) findViewById(R.id.tv_count);
        viewPager = (ViewPager) findViewById(R.id.viewpager);
    }

    private void setListeners() {
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                if (position == 0) {
                    countView.setText((position + 1) + "/" + adapter.getCount());
                }
                // The same formula runs on every page change, so the counter tracks swipes.
                countView.setText((position + 1) + "/" + adapter.getCount());

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // Without a photo list initData creates no adapter.
        if (adapter != null) {
            adapter.setListener(new PhotoPagerAdapter.OnPhotoClickListener() {
                @Override
                public void onClick() {
                    ShowPhotoActivity.this.finish();
                }
            });
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_photo);
        activity = this;

        bindViews();
        initData();
        setListeners();
    }

    @Override
    protected boolean needSteepStateBar() {
        return true;
    }

}
