/*
 * The list is fetched page by page from AttentionModel. The current page number is shared by
 * load-more, refresh and reload. A load-more raises it before requesting, each request remembers
 * the page it asked for, and the result handlers set the counter back to that page, or one below
 * it when a later page fails. The first page decides whether load-more stays enabled and whether
 * the empty view shows.
 */
package com.priderex.duanhun.ui.relation;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.minebex.xinyue.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.priderex.duanhun.AppNavigator;
import com.priderex.duanhun.base.BaseLazyFragment;
import com.priderex.duanhun.decoration.view.SelectFriendActivity;
import com.priderex.duanhun.family.view.adapter.FamilyFansViewAdapter;
import com.priderex.duanhun.ui.im.avtivity.NimRoomP2PMessageActivity;
import com.priderex.xchat_android_core.auth.AuthModel;
import com.priderex.xchat_android_core.user.AttentionModel;
import com.priderex.xchat_android_core.user.bean.FansInfo;
import com.priderex.xchat_android_core.user.bean.FansListInfo;
import com.priderex.xchat_android_library.utils.ListUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Paged list of the current user's fans (GET /api/web/fans/fansList), 15 per page; the fans tab
 * of RoomMsgActivity and SelectFriendActivity and the body of FansListActivity. Like
 * AttentionListFragment: "isSend" picks a fan as the target of what SelectFriendActivity sends,
 * type 5 (in a room) opens a chat, else a tap opens the fan's profile; in send mode and for types
 * 4 and 5 the tool bar is hidden.
 */
public class RelationFragment extends BaseLazyFragment {
    /**
     * This is both the request size and the threshold: a first page with fewer rows disables
     * load-more.
     */
    private static final int PAGE_SIZE = 15;

    private final List<FansInfo> fansList = new ArrayList<>();
    private FamilyFansViewAdapter adapter;
    private RecyclerView recyclerView;
    private SwipeRefreshLayout refreshLayout;
    /**
     * Starts at 1; it is raised only by load-more and reset to 1 by refresh and reload.
     */
    private int page = 1;
    private boolean isSend;
    private int type;
    /**
     * This is set only when the host activity is a SelectFriendActivity, and send-mode taps need
     * it to be non-null.
     */
    private SelectFriendActivity selectFriendActivity;

    public static RelationFragment newInstance(boolean sendState, int type) {
        RelationFragment fragment = new RelationFragment();
        Bundle args = new Bundle();
        args.putBoolean("isSend", sendState);
        args.putInt("type", type);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getRootLayoutId() {
        return R.layout.fragment_attention;
    }

    @Override
    public void onFindViews() {
        if (getArguments() != null) {
            isSend = getArguments().getBoolean("isSend");
            type = getArguments().getInt("type");
        }
        // Arguments are read first because the tool-bar rule depends on both flags.
        if (isSend || type == 4 || type == 5) {
            View toolBar = mView.findViewById(R.id.tool_bar);
            if (toolBar != null) {
                toolBar.setVisibility(View.GONE);
            }
        }
        recyclerView = mView.findViewById(R.id.user_live_recyclerView);
        refreshLayout = mView.findViewById(R.id.swipe_refresh);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
    }

    @Override
    public void onSetListener() {
        refreshLayout.setOnRefreshListener(this::refresh);
        adapter = new FamilyFansViewAdapter(fansList);
        // The item is looked up by position at tap time, so taps follow the adapter's current
        // data.
        adapter.setOnItemClickListener((baseQuickAdapter, view, position) -> onFanClick(adapter.getItem(position)));
        adapter.setEmptyView(getEmptyView(recyclerView, "还没有粉丝哦"));
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // The page is raised before the request. If the request fails, showLoadError
                // lowers it again, so the next attempt asks for the same page.
                page++;
                loadFansList();
            }
        }, recyclerView);
    }

    private void onFanClick(FansInfo fansInfo) {
        if (fansInfo == null) {
            return;
        }
        // Send mode wins over type. If the host is not a SelectFriendActivity, a send-mode tap
        // falls through to the type checks.
        if (isSend && selectFriendActivity != null) {
            selectFriendActivity.showAvatarOrGift(String.valueOf(fansInfo.getUid()), fansInfo.getAvatar(), fansInfo.getNick());
        } else if (type == 5) {
            NimRoomP2PMessageActivity.start(getActivity(), String.valueOf(fansInfo.getUid()));
        } else {
            AppNavigator.showUserProfile(getContext(), fansInfo.getUid());
        }
    }

    @Override
    public void initiate() {
        // Relies on onSetListener having already created the adapter.
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void onLazyLoadData() {
        showLoading();
        loadFansList();
    }

    private void loadFansList() {
        // The page is captured so the handlers apply the result to the page that was requested,
        // not to whatever page holds when the reply arrives.
        final int requestPage = page;
        AttentionModel.get().getFansList(AuthModel.get().getCurrentUid(), requestPage, PAGE_SIZE)
                .compose(bindToLifecycle())
                .subscribe(info -> showFansList(info, requestPage), e -> showLoadError(e.getMessage(), requestPage));
    }

    private void showFansList(FansListInfo info, int page) {
        this.page = page;
        List<FansInfo> list = info == null ? null : info.getFansList();
        refreshLayout.setRefreshing(false);
        if (page == 1) {
            hideStatus();
            // An empty first page is set as null so the adapter shows its empty view instead of a
            // blank list.
            adapter.setNewData(ListUtils.isEmpty(list) ? null : list);
            // For example, 9 rows on page 1 is below 15, so load-more is switched off; refresh
            // turns it back on.
            if (list == null || list.size() < PAGE_SIZE) {
                adapter.setEnableLoadMore(false);
            }
        } else if (ListUtils.isEmpty(list)) {
            adapter.loadMoreEnd(true);
        } else {
            adapter.loadMoreComplete();
            adapter.addData(list);
        }
    }

    private void showLoadError(String msg, int page) {
        // On page 1 the counter stays at 1 and the network-error status is shown. For a later page
        // it drops back one; for instance, a failed page 3 leaves page at 2, so the footer retry
        // asks for 3 again.
        this.page = page;
        refreshLayout.setRefreshing(false);
        if (page == 1) {
            showNetworkErr();
        } else {
            this.page = page - 1;
            adapter.loadMoreFail();
            toast(msg);
        }
    }

    public void refresh() {
        page = 1;
        // Load-more is re-enabled because a short first page may have disabled it earlier.
        adapter.setEnableLoadMore(true);
        loadFansList();
    }

    @Override
    public void onReloadData() {
        super.onReloadData();
        // Unlike onLazyLoadData, a reload resets to page 1 before showing the loading state.
        page = 1;
        showLoading();
        loadFansList();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host is kept only when it is the friend picker, so that send-mode taps can hand a
        // fan back to it.
        if (activity instanceof SelectFriendActivity) {
            selectFriendActivity = (SelectFriendActivity) activity;
        }
    }
}
