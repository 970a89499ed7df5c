/*
 * Hosts a vertically paging friend-circle feed and, on first showing, a looping three-image guide
 * animation over it. initiate reads the "is_first_show_guide" preference; if it is true, it shows
 * the guide layout and starts guideRunnable on a Handler, which reposts itself every 400 ms.
 * Selecting any page other than 0, or destroying the fragment, writes false to that preference,
 * hides the guide and removes the runnable, so later instances skip it. The view fields are bound
 * in onFindViews and released in onDestroyView, and initiate needs them already bound.
 */
package com.priderex.duanhun.friendcircle.ui;

import android.content.Intent;
import android.os.Handler;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.minebex.xinyue.R;
import com.priderex.duanhun.base.BaseFragment;
import com.priderex.duanhun.friendcircle.adapter.FriendCirclePagerAdapter;
import com.priderex.duanhun.friendcircle.widget.VerticalViewPager;
import com.priderex.duanhun.friendcircle.widget.ViewPagerUtils;
import com.priderex.xchat_android_core.utils.SharedPreferenceUtils;

public class FCFragment extends BaseFragment {

    /**
     * Static, so one map is shared by every instance of this fragment.
     */
    public static SparseArray<String> pageTitles = new SparseArray<>();
    Unbinder unbinder;
    @BindView(R.id.view_pager)
    VerticalViewPager viewPager;
    @BindView(R.id.tv_attention)
    TextView tvAttention;
    // 引导动画控件
    @BindView(R.id.ll_guide)
    LinearLayout layoutGuide;
    @BindView(R.id.iv_guide_80)
    ImageView ivGuide80;
    @BindView(R.id.iv_guide_50)
    ImageView ivGuide50;
    @BindView(R.id.iv_guide_20)
    ImageView ivGuide20;

    private FriendCirclePagerAdapter pagerAdapter;


    /**
     * 更新引导动画
     */
    private void updateGuideImages(long step) {
        // Steps build up 20, then 20+50, then all three, then blank; any value outside 0..3 leaves
        // visibility unchanged, and INVISIBLE keeps each image's layout space so the others do not
        // shift.
        if (step == 0) {
            ivGuide20.setVisibility(View.VISIBLE);
            ivGuide50.setVisibility(View.INVISIBLE);
            ivGuide80.setVisibility(View.INVISIBLE);
        } else if (step == 1) {
            ivGuide20.setVisibility(View.VISIBLE);
            ivGuide50.setVisibility(View.VISIBLE);
            ivGuide80.setVisibility(View.INVISIBLE);
        } else if (step == 2) {
            ivGuide20.setVisibility(View.VISIBLE);
            ivGuide50.setVisibility(View.VISIBLE);
            ivGuide80.setVisibility(View.VISIBLE);
        } else if (step == 3) {
            ivGuide20.setVisibility(View.INVISIBLE);
            ivGuide50.setVisibility(View.INVISIBLE);
            ivGuide80.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Each run draws step guideStep % 4 and reposts itself, giving a 1.6 s cycle; for example
     * guideStep 5 draws step 1. It runs until removeCallbacks is called.
     */
    private Runnable guideRunnable = new Runnable() {
        @Override
        public void run() {
            updateGuideImages(guideStep % 4);
            guideStep++;
            handler.postDelayed(this, 400);
        }
    };
    /**
     * Bound to the looper of the thread that creates the fragment, so the runnable's view updates
     * run on that thread.
     */
    private Handler handler = new Handler();
    /**
     * Never reset; the modulo in the runnable keeps the drawn step within 0..3.
     */
    private long guideStep = 0;

    @Override
    public void initiate() {
        // Defaults to true, so the guide shows until something stores false.
        boolean isShowGuide = (boolean) SharedPreferenceUtils.get("is_first_show_guide", true);
        if (isShowGuide) {
            layoutGuide.setVisibility(View.VISIBLE);
            handler.post(guideRunnable);
        }

        viewPager.setVertical(true);
        // The child fragment manager nests the page fragments under this fragment.
        viewPager.setAdapter(pagerAdapter = new FriendCirclePagerAdapter(getChildFragmentManager()));


        viewPager.addOnPageChangeListener(new ViewPagerUtils.PageChangeListener() {

            private boolean guideShown;

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Read again on every selection because an earlier selection may already have
                // cleared it.
                guideShown = (boolean) SharedPreferenceUtils.get("is_first_show_guide", true);
                if (position != 0 && guideShown) {
                    // 如果引导动画还在显示，此时手动用户切换viewpager，则向上滑动FC时，结束掉动画
                    SharedPreferenceUtils.put("is_first_show_guide", false);
                    layoutGuide.setVisibility(View.GONE);
                    handler.removeCallbacks(guideRunnable);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @OnClick({R.id.tv_attention})
    public void onClick() {
        // mContext comes from BaseFragment.
        FCAttentionActivity.start(mContext);
    }

    @Override
    public void onDestroy() {
        // Null checks are needed because onDestroyView may already have unbound and nulled the
        // views.
        if (layoutGuide != null) {
            layoutGuide.setVisibility(View.GONE);
        }
        if (handler != null) {
            handler.removeCallbacks(guideRunnable);
        }

        // Cleared even if no page was changed, so the guide is not shown again after this fragment
        // is destroyed.
        SharedPreferenceUtils.put("is_first_show_guide", false);
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    public void onFindViews() {
        unbinder = ButterKnife.bind(this, mView);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Forwards the hidden state to the page the adapter returns for the current index.
        pagerAdapter.getItem(viewPager.getCurrentItem()).onHiddenChanged(hidden);
    }

    @Override
    public int getRootLayoutId() {
        return R.layout.fragment_fc;
    }
}
