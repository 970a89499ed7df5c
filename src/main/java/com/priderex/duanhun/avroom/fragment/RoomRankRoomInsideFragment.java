/*
 * Hosts the inside-room ranking: three header tabs, a two-button radio group, and a ViewPager of
 * two ranking pages, contribution first and charm second. Tab taps become indexes 0, 1 and 2 and
 * are passed to the tab listener. The radio group and the pager keep each other in step. A dismiss
 * request from either page is passed up to this fragment's own dismiss listener. Both listeners
 * are plain fields set from outside and may be null.
 */
package com.priderex.duanhun.avroom.fragment;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.minebex.xinyue.R;
import com.priderex.duanhun.avroom.adapter.FragmentListAdapter;
import com.priderex.duanhun.avroom.presenter.RoomRankRoomInsidePresenter;
import com.priderex.duanhun.base.BaseMvpFragment;
import com.priderex.xchat_android_library.base.BaseView;
import com.priderex.xchat_android_library.base.factory.PresenterBinding;

import java.util.ArrayList;
import java.util.List;

@PresenterBinding(RoomRankRoomInsidePresenter.class)
public class RoomRankRoomInsideFragment extends BaseMvpFragment implements BaseView, View.OnClickListener, DismissListener {
    @BindView(R.id.tv_room_rank_half_hour_tab)
    TextView mHalfHourTab;
    @BindView(R.id.tv_room_rank_week_star_tab)
    TextView mWeekStarTab;
    @BindView(R.id.tv_room_rank_in_room_tab)
    TextView mInsideRoomTab;

    @BindView(R.id.rg_room_rank_inside_room)
    RadioGroup mRadioGroup;
    @BindView(R.id.rb_room_rank_contribution)
    RadioButton mRadioButtonContribution;
    @BindView(R.id.rb_room_rank_charm)
    RadioButton mRadioButtonCharm;

    @BindView(R.id.vp_room_rank)
    ViewPager mViewPager;
    /**
     * Receives onDismiss relayed from the pages; if it is null, dismiss requests are dropped.
     */
    private DismissListener dismissListener;
    /**
     * Told which header tab was tapped; if it is null, tab taps have no effect.
     */
    private TabChangeListener tabSwitchListener;

    public void setDismissListener(DismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }

    public void setTabSwitchListener(TabChangeListener tabSwitchListener) {
        this.tabSwitchListener = tabSwitchListener;
    }

    @Override
    public int getRootLayoutId() {
        return R.layout.fragment_room_rank_inside_room;
    }

    @Override
    public void onFindViews() {

    }

    @Override
    public void onSetListener() {
        // The three header tabs share onClick, which maps each view id to an index.
        mHalfHourTab.setOnClickListener(this);
        mWeekStarTab.setOnClickListener(this);
        mInsideRoomTab.setOnClickListener(this);
    }

    /**
     * Changes nothing in this fragment itself; it only reports the index outward.
     */
    private void selectTab(int index) {
        if (tabSwitchListener != null) {
            tabSwitchListener.onTabChanged(index);
        }
    }

    /**
     * The checked id is read back from the group rather than from checkedId, and any other id
     * leaves the page unchanged. Pages switch without animation.
     */
    private void onRadioChecked(RadioGroup group, int checkedId) {
        int radioId = group.getCheckedRadioButtonId();
        if (radioId == R.id.rb_room_rank_contribution) {
            mViewPager.setCurrentItem(0, false);
        } else if (radioId == R.id.rb_room_rank_charm) {
            mViewPager.setCurrentItem(1, false);
        }
    }

    @Override
    public void initiate() {
        mRadioGroup.setOnCheckedChangeListener(this::onRadioChecked);
        // Swipes update the radio buttons so the checked button matches the visible page.
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                if (position == 0) {
                    mRadioButtonContribution.setChecked(true);
                    mRadioButtonCharm.setChecked(false);
                } else if (position == 1) {
                    mRadioButtonContribution.setChecked(false);
                    mRadioButtonCharm.setChecked(true);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        List<Fragment> fragmentList = new ArrayList<>();

        // When the fragment is recreated, the child manager already holds the restored pages, and
        // they are reused so no second pair is added; they get this fragment as dismiss listener
        // again. Page 0 is contribution and page 1 is charm, and both listeners rely on that order.
        if (getChildFragmentManager().getFragments() != null && getChildFragmentManager().getFragments().size() != 0) {
            fragmentList = getChildFragmentManager().getFragments();
            for (Fragment fragment : fragmentList) {
                if (fragment instanceof RoomRankRoomInsideSubFragment) {
                    ((RoomRankRoomInsideSubFragment) fragment).setDismissListener(this);
                }
            }
        } else {
            // The page order fixes the mapping both listeners use: false gives contribution at
            // index 0, and true gives charm at index 1.
            fragmentList.add(RoomRankRoomInsideSubFragment.newInstance(false, this));
            fragmentList.add(RoomRankRoomInsideSubFragment.newInstance(true, this));
        }
        // The child manager is used, so the pages belong to this fragment and are the ones found
        // again on recreation.
        mViewPager.setAdapter(new FragmentListAdapter(getChildFragmentManager(), fragmentList));
        // A limit of 2 keeps both pages alive, so switching never recreates either page.
        mViewPager.setOffscreenPageLimit(2);
        // Starts on the contribution page.
        mViewPager.setCurrentItem(0, false);
    }

    @Override
    public void onClick(View v) {
        // Ids that match none of the three tabs are ignored.
        int id = v.getId();
        if (id == R.id.tv_room_rank_half_hour_tab) {
            selectTab(0);
        } else if (id == R.id.tv_room_rank_week_star_tab) {
            selectTab(1);
        } else if (id == R.id.tv_room_rank_in_room_tab) {
            selectTab(2);
        }
    }

    /**
     * Called by the pages; it passes the request up unchanged.
     */
    @Override
    public void onDismiss() {
        if (dismissListener != null) {
            dismissListener.onDismiss();
        }
    }
}
