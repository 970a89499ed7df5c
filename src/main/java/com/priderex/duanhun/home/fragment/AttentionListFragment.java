/*
 * Shows the signed-in user's attention list in pages of 15, fetched from AttentionModel and
 * rendered through AttentionListAdapter with pull-to-refresh and load-more. The page field drives
 * every request: refresh and reload reset it to 1, load-more increments it, and a failed later
 * page decrements it so the same page is asked for again. Results go to showAttentionList and
 * failures to showLoadError, which choose between replacing the list and appending to it by page.
 * Requests are sent only while the fragment is user-visible, and EventBus events reload the list
 * while the view exists. When hosted by SelectFriendActivity, send clicks hand the chosen user to
 * that activity.
 */
package com.priderex.duanhun.home.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.minebex.xinyue.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.priderex.duanhun.AppNavigator;
import com.priderex.duanhun.avroom.activity.AVRoomActivity;
import com.priderex.duanhun.base.BaseLazyFragment;
import com.priderex.duanhun.decoration.view.SelectFriendActivity;
import com.priderex.duanhun.home.adapter.AttentionListAdapter;
import com.priderex.duanhun.ui.im.avtivity.NimRoomP2PMessageActivity;
import com.priderex.xchat_android_core.auth.AuthModel;
import com.priderex.xchat_android_core.user.AttentionModel;
import com.priderex.xchat_android_core.user.bean.AttentionInfo;
import com.priderex.xchat_android_core.user.bean.UserInfo;
import com.priderex.xchat_android_library.utils.ListUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AttentionListFragment extends BaseLazyFragment {

    private List<AttentionInfo> attentionList = new ArrayList<>();
    private AttentionListAdapter adapter;
    private RecyclerView recyclerView;
    private SwipeRefreshLayout refreshLayout;
    /**
     * One-based page for the next request; it is also what the result and error callbacks use to
     * pick between replacing and appending.
     */
    private int page = 1;
    /**
     * Read from the arguments in onFindViews; it and type 4 or 5 hide the toolbar, and it is
     * passed to the adapter as its send mode.
     */
    private boolean isSend;
    private int type;
    /**
     * Non-null only when attached to a SelectFriendActivity; otherwise send clicks do nothing.
     */
    private SelectFriendActivity selectFriendActivity;

    SwipeRefreshLayout.OnRefreshListener onRefreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            refresh();
        }
    };

    public AttentionListFragment() {
    }

    /**
     * The flags go into the argument Bundle rather than fields so they survive fragment
     * recreation; onFindViews reads them back.
     */
    public static AttentionListFragment newInstance(boolean sendState, int type) {
        AttentionListFragment attentionListFragment = new AttentionListFragment();
        Bundle args = new Bundle();
        args.putBoolean("isSend", sendState);
        args.putInt("type", type);
        attentionListFragment.setArguments(args);
        return attentionListFragment;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Registered here and unregistered in onDestroyView, so the handlers below only run while
        // the view and adapter exist.
        EventBus.getDefault().register(this);
    }

    /**
     * Each of these three handlers reloads with whatever page is current, without resetting it to
     * 1.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCanceledPraise(long uid) {
        loadAttentionList();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPraise(long uid) {
        loadAttentionList();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCurrentUserInfoUpdate(UserInfo userInfo) {
        loadAttentionList();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public int getRootLayoutId() {
        return R.layout.fragment_attention;
    }

    @Override
    public void onFindViews() {
        // Without arguments, isSend stays false and type stays 0, so the toolbar is kept and item
        // clicks open the profile.
        if (getArguments() != null) {
            isSend = getArguments().getBoolean("isSend");
            type = getArguments().getInt("type");
        }
        if (isSend || type == 4 || type == 5) {
            View view = mView.findViewById(R.id.tool_bar);
            if (view != null) {
                view.setVisibility(View.GONE);
            }
        }
        recyclerView = mView.findViewById(R.id.user_live_recyclerView);
        refreshLayout = mView.findViewById(R.id.swipe_refresh);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
    }

    @Override
    public void onSetListener() {
        refreshLayout.setOnRefreshListener(onRefreshListener);
        // The adapter is built here but attached in initiate.
        adapter = new AttentionListAdapter(getContext(), attentionList);
        adapter.setSendMode(isSend);
        adapter.setClickType(type);
        adapter.setListener(new AttentionListAdapter.AttentionClickListener() {
            @Override
            public void onItemClick(AttentionInfo attentionInfo) {
                // Type 5 opens a one-to-one chat keyed by the uid as a string; every other type
                // opens the user profile.
                if (type == 5) {
                    NimRoomP2PMessageActivity.start(getActivity(), String.valueOf(attentionInfo.getUid()));
                } else {
                    AppNavigator.showUserProfile(getContext(), attentionInfo.getUid());
                }
            }

            @Override
            public void onFindHim(AttentionInfo attentionInfo) {
                // Does nothing unless the user is currently in a room.
                if (attentionInfo.getUserInRoom() != null) {
                    AVRoomActivity.launchWithUid(getContext(), attentionInfo.getUserInRoom().getUid());
                }
            }

            @Override
            public void onSendClick(AttentionInfo attentionInfo) {
                if (selectFriendActivity != null) {
                    selectFriendActivity.showAvatarOrGift(attentionInfo.getUid()+"",attentionInfo.getAvatar(),attentionInfo.getNick());
                }

            }
        });
        adapter.setEmptyView(getEmptyView(recyclerView, getString(R.string.no_attention_text)));
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Incremented before the request; showLoadError undoes this on failure.
                page++;
                loadAttentionList();
            }
        }, recyclerView);
    }

    @Override
    protected void onLazyLoadData() {
        showLoading();
        loadAttentionList();
    }

    @Override
    public void initiate() {
        recyclerView.setAdapter(adapter);
    }

    private void loadAttentionList() {
        // If the fragment is not user-visible, no request is made and nothing reports back, so a
        // page increment from load-more is left in place.
        if (getUserVisibleHint()){
            // The page size of 15 must match the size check in showAttentionList that decides
            // whether more pages exist.
            AttentionModel.get().getAttentionList(AuthModel.get().getCurrentUid(), page, 15)
                    .compose(bindToLifecycle())
                    .doOnError((e) -> onAttentionError(e))
                    .subscribe((r) -> onAttentionLoaded(r), (e) -> { });
        }

    }

    private void onAttentionLoaded(List<AttentionInfo> response) throws Exception {
        showAttentionList(response, page);
    }

    private void onAttentionError(Throwable error) throws Exception {
        showLoadError(error.getMessage(), page);
    }

    /**
     * Examples: page 1 with 10 items replaces the data and disables load-more because 10 < 15;
     * page 1 with exactly 15 keeps load-more on; page 3 with items appends them; page 3 empty ends
     * load-more and hides the end footer.
     */
    public void showAttentionList(List<AttentionInfo> infoList, int page) {
        this.page = page;
        if (!ListUtils.isEmpty(infoList)) {
            if (this.page == 1) {
                hideStatus();
                refreshLayout.setRefreshing(false);
                attentionList.clear();
                adapter.setNewData(infoList);
                if (infoList.size() < 15) {
                    adapter.setEnableLoadMore(false);
                }
            } else {
                adapter.loadMoreComplete();
                adapter.addData(infoList);
            }
        } else {
            if (this.page == 1) {
                refreshLayout.setRefreshing(false);
                // Clearing the data makes the adapter show the empty view set in onSetListener.
                adapter.setNewData(null);
                hideStatus();
            } else {
                adapter.loadMoreEnd(true);
            }
        }
    }

    public void refresh() {
        page = 1;
        loadAttentionList();
    }

    /**
     * A page 1 failure shows the network error state; for later pages, e.g. page 3 failing, page
     * drops to 2 so the next load-more asks for 3 again.
     */
    public void showLoadError(String msg, int page) {
        this.page = page;
        if (this.page == 1) {
            refreshLayout.setRefreshing(false);
            showNetworkErr();
        } else {
            this.page--;
            adapter.loadMoreFail();
            toast(msg);
        }
    }

    @Override
    public void onReloadData() {
        super.onReloadData();
        // Page must be reset before the request because loadAttentionList always reads the field.
        this.page = 1;
        showLoading();
        loadAttentionList();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (activity instanceof SelectFriendActivity) {
            selectFriendActivity = (SelectFriendActivity)activity;
        }
    }


}
