/*
 * Shows one gift's week-star rank list in a RecyclerView, with an empty-state layout. Data may
 * come through newInstance or setRankData before or after the views exist: it is stored in
 * rankData in both cases, and showRankData draws it only once onFindViews has built the adapter,
 * with initiate drawing whatever was stored earlier. Row clicks go through onRankClick.
 */
package com.priderex.duanhun.avroom.fragment;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.minebex.xinyue.R;
import com.priderex.duanhun.AppNavigator;
import com.priderex.duanhun.avroom.adapter.RoomRankWeekStarListAdapter;
import com.priderex.duanhun.base.BaseFragment;
import com.priderex.xchat_android_core.room.bean.RoomRankWeekStarRankInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 周星榜里一个礼物的榜单页。数据由 RoomRankWeekStarFragment 用 setRankData 给出（页面还没建好时先存着）；
 * 点一行先让外面的弹框关闭，再打开那个用户的主页。
 */
public class RoomRankWeekStarSubFragment extends BaseFragment {

    /**
     * Never null: newInstance and setRankData both replace null with an empty list, so
     * showRankData can call isEmpty directly.
     */
    private List<RoomRankWeekStarRankInfo> rankData = new ArrayList<>();
    private DismissListener dismissListener;
    private RoomRankWeekStarListAdapter adapter;
    private View noDataLayout;
    private RecyclerView recyclerView;

    public static RoomRankWeekStarSubFragment newInstance(List<RoomRankWeekStarRankInfo> rankData, DismissListener dismissListener) {
        RoomRankWeekStarSubFragment fragment = new RoomRankWeekStarSubFragment();
        fragment.rankData = rankData == null ? new ArrayList<>() : rankData;
        fragment.dismissListener = dismissListener;
        return fragment;
    }

    /**
     * Replaces the listener given to newInstance; with a null listener a click opens the profile
     * without closing anything.
     */
    public void setDismissListener(DismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }

    @Override
    public int getRootLayoutId() {
        return R.layout.fragment_room_rank_week_star_sub;
    }

    @Override
    public void onFindViews() {
        recyclerView = mView.findViewById(R.id.recycler_room_rank_list);
        noDataLayout = mView.findViewById(R.id.layout_no_data);
        adapter = new RoomRankWeekStarListAdapter(mContext, R.layout.item_room_rank_layout);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerView.setAdapter(adapter);
        // The item is looked up by position at click time, so it comes from the data of the latest
        // replaceData.
        adapter.setOnItemClickListener((a, view, position) -> onRankClick(adapter.getItem(position)));
    }

    @Override
    public void initiate() {
        showRankData();
    }

    private void onRankClick(RoomRankWeekStarRankInfo info) {
        // A missing row or a uid of 0 does nothing: no dismiss and no navigation.
        if (info == null || info.getUid() == 0) {
            return;
        }
        if (dismissListener != null) {
            dismissListener.onDismiss();
        }
        AppNavigator.showUserProfile(mContext, info.getUid());
    }

    /** null 表示这一页没有数据 */
    public void setRankData(List<RoomRankWeekStarRankInfo> rankData) {
        this.rankData = rankData == null ? new ArrayList<>() : rankData;
        showRankData();
    }

    private void showRankData() {
        // While the views are not built only the stored list changes.
        if (adapter == null) {
            return;
        }
        adapter.replaceData(rankData);
        boolean empty = rankData.isEmpty();
        // An empty list hides the RecyclerView and shows the no-data layout; a non-empty one does
        // the reverse.
        recyclerView.setVisibility(empty ? View.GONE : View.VISIBLE);
        noDataLayout.setVisibility(empty ? View.VISIBLE : View.GONE);
    }
}
