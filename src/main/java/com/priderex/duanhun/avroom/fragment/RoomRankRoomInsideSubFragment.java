/*
 * Shows a three-page rank pager for the in-room tab and keeps it in step with a row of three radio
 * buttons. Checking a button moves the pager, and selecting a page checks the matching button. The
 * only argument is the isCharm flag, which is read in onCreate and passed to each page.
 * onSetListener wires both directions and then builds the pages, either new ones or the ones kept
 * by the child fragment manager. Each page reports a dismissal to this fragment, which forwards it
 * to its own listener.
 */
package com.priderex.duanhun.avroom.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.BindView;

import com.minebex.xinyue.R;
import com.priderex.duanhun.avroom.adapter.FragmentListAdapter;
import com.priderex.duanhun.avroom.presenter.RoomRankRoomInsideSubPresenter;
import com.priderex.duanhun.base.BaseMvpFragment;
import com.priderex.xchat_android_library.base.BaseView;
import com.priderex.xchat_android_library.base.factory.PresenterBinding;

import java.util.ArrayList;
import java.util.List;

@PresenterBinding(RoomRankRoomInsideSubPresenter.class)
public class RoomRankRoomInsideSubFragment extends BaseMvpFragment implements BaseView, DismissListener {

    @BindView(R.id.vp_room_rank)
    ViewPager mViewPager;
    @BindView(R.id.rb_room_rank_day)
    RadioButton mRadioButtonDay;
    @BindView(R.id.rb_room_rank_month)
    RadioButton mRadioButtonMonth;
    @BindView(R.id.rb_room_rank_all)
    RadioButton mRadioButtonAll;
    @BindView(R.id.rg_room_rank_inside_room_sub)
    RadioGroup mRadioGroup;
    /**
     * Parent that is told when a page asks to close. While it is null, dismiss requests from the
     * pages are dropped.
     */
    private DismissListener dismissListener;
    /**
     * Stays false when the fragment has no arguments. Otherwise it is read once in onCreate and
     * handed to every newly built page.
     */
    private boolean isCharm = false;

    private void onTabChecked(RadioGroup group, int checkedId) {
        // Reads the checked id from the group rather than using checkedId. Day, month and all map
        // to pages 0, 1 and 2, with no scroll animation. Any other id leaves the page unchanged.
        int currentId = group.getCheckedRadioButtonId();
        if(currentId == R.id.rb_room_rank_day) {
            mViewPager.setCurrentItem(0, false);
        }else if(currentId == R.id.rb_room_rank_month) {
            mViewPager.setCurrentItem(1, false);
        }else if(currentId == R.id.rb_room_rank_all) {
            mViewPager.setCurrentItem(2, false);
        }
    }

    /**
     * isCharm goes into the arguments, so it survives recreation. The listener is only a field, so
     * a recreated fragment has none until its parent calls setDismissListener again.
     */
    public static RoomRankRoomInsideSubFragment newInstance(boolean isCharm, DismissListener dismissListener){
        Bundle args = new Bundle();
        args.putBoolean("isCharm", isCharm);
        RoomRankRoomInsideSubFragment fragment = new RoomRankRoomInsideSubFragment();
        fragment.setArguments(args);
        fragment.setDismissListener(dismissListener);
        return fragment;
    }

    public void setDismissListener(DismissListener dismissListener){
        this.dismissListener = dismissListener;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A fragment built with the plain constructor has no arguments, so isCharm keeps its false
        // default.
        if(getArguments() != null){
            isCharm = getArguments().getBoolean("isCharm", false);
        }
    }

    @Override
    public void onFindViews() {
    }

    @Override
    public void onDismiss() {
        // Pages call this as their dismiss listener, and the call is forwarded one level up.
        if(dismissListener != null){
            dismissListener.onDismiss();
        }
    }

    @Override
    public void onSetListener() {
        mRadioGroup.setOnCheckedChangeListener((group, checkId) -> onTabChecked(group, checkId));

        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Checks exactly one button for the page shown. Because the buttons sit in the
                // group, setChecked fires onTabChecked again, which asks for the page already on
                // screen. Positions outside 0 to 2 change nothing.
                if (position == 0) {
                    mRadioButtonDay.setChecked(true);
                    mRadioButtonMonth.setChecked(false);
                    mRadioButtonAll.setChecked(false);
                } else if (position == 1) {
                    mRadioButtonDay.setChecked(false);
                    mRadioButtonMonth.setChecked(true);
                    mRadioButtonAll.setChecked(false);
                } else if (position == 2) {
                    mRadioButtonDay.setChecked(false);
                    mRadioButtonMonth.setChecked(false);
                    mRadioButtonAll.setChecked(true);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // Reuse the child fragments kept by the fragment manager, if any
        List<Fragment> fragments = new ArrayList<>();
        // After recreation, the fragment manager's list is used as it comes back, and its pages get
        // this fragment as dismiss listener again. The page order depends on that list, not on the
        // three calls below.
        if(getChildFragmentManager().getFragments() == null || getChildFragmentManager().getFragments().size() == 0){
            // Pages 0, 1 and 2 get the keys day, week and total in that order. This order matches
            // the positions used by onTabChecked and onPageSelected.
            fragments.add(RoomRankRoomInsideDataFragment.newInstance(isCharm, "day", this));
            fragments.add(RoomRankRoomInsideDataFragment.newInstance(isCharm, "week", this));
            fragments.add(RoomRankRoomInsideDataFragment.newInstance(isCharm, "total", this));
        } else {
            fragments = getChildFragmentManager().getFragments();
            for (Fragment fragment : fragments) {
                if (fragment instanceof RoomRankRoomInsideDataFragment) {
                    ((RoomRankRoomInsideDataFragment) fragment).setDismissListener(this);
                }
            }
        }

        // With three pages, an offscreen limit of 3 keeps every page alive, so switching never
        // rebuilds one. The pager then starts on page 0 without animation.
        mViewPager.setAdapter(new FragmentListAdapter(getChildFragmentManager(), fragments));
        mViewPager.setOffscreenPageLimit(3);
        mViewPager.setCurrentItem(0, false);

    }

    @Override
    public void initiate() {

    }

    @Override
    public int getRootLayoutId() {
        return R.layout.fragment_room_rank_inside_room_sub;
    }
}
