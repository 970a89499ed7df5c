/*
 * Hosts a box type's win records as two PrizeListFragment pages in a ViewPager, with a segment tab
 * bar above it. Page 0 is sorted by time ("1") and page 1 by value ("2"). The tab listener moves
 * the pager and the pager listener moves the tab, so tapping and swiping keep both in step.
 */
package com.priderex.duanhun.avroom.goldbox;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.flyco.tablayout.listener.OnTabSelectListener;
import com.minebex.xinyue.R;
import com.priderex.duanhun.databinding.SegmentTabBinding;
import com.priderex.duanhun.fragment.FragmentTabAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * The user's win records (中奖记录) of a box type, in two pages: by time and by value.
 */
public class RecordFragment extends Fragment {

    private static final String EXTRA_BOX_TYPE = "boxType";

    public static RecordFragment newInstance(int boxType) {
        RecordFragment fragment = new RecordFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(EXTRA_BOX_TYPE, boxType);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        SegmentTabBinding binding = DataBindingUtil.inflate(inflater, R.layout.fragment_box_prize_record, container, false);
        // Without arguments, or without the key, the box type falls back to 1.
        int boxType = getArguments() == null ? 1 : getArguments().getInt(EXTRA_BOX_TYPE, 1);
        String[] titles = {"按时间", "按价值"};
        List<Fragment> pages = new ArrayList<>();
        // Both pages share the box type and differ only in sortType, which PrizeListViewModel
        // passes to the record request.
        pages.add(PrizeListFragment.newRecordPage(boxType, "1"));
        pages.add(PrizeListFragment.newRecordPage(boxType, "2"));
        // Uses the child fragment manager because the pages live inside this fragment. titles and
        // pages share their order, so index 0 means "by time" in both.
        binding.contentPager.setAdapter(new FragmentTabAdapter(getChildFragmentManager(), pages, titles));
        binding.segmentTabs.setTabData(titles);
        // Reselecting the current tab does nothing.
        binding.segmentTabs.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                binding.contentPager.setCurrentItem(position);
            }

            @Override
            public void onTabReselect(int position) {
            }
        });
        // Keeps the selected tab in step when the user swipes the pager instead of tapping.
        binding.contentPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                binding.segmentTabs.setCurrentTab(position);
            }
        });
        return binding.getRoot();
    }
}
