/*
 * Shows the room's online members in a pull-to-refresh list backed by OnlineUserAdapter and
 * HomePartyUserListPresenter. Refresh and onResume reset page to 1 and request from time 0, while
 * load-more passes the enter time of the last shown member. The presenter answers through
 * onMemberResult, which takes over the returned page and advances it after a non-empty answer;
 * onMemberAdded logs a failed load and ends the pending refresh or load-more. Adapter callbacks
 * about mic and manager changes are passed on to the presenter together with the current page.
 */
package com.priderex.duanhun.avroom.fragment;

import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.BindView;

import com.minebex.xinyue.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.priderex.duanhun.avroom.adapter.OnlineUserAdapter;
import com.priderex.duanhun.avroom.presenter.HomePartyUserListPresenter;
import com.priderex.duanhun.avroom.rank.RoomRankDialog;
import com.priderex.duanhun.base.BaseMvpFragment;
import com.priderex.duanhun.room.callback.OnlineMemberView;
import com.priderex.duanhun.room.callback.RoomCallbackUtils;
import com.priderex.xchat_android_core.manager.AvRoomDataManager;
import com.priderex.xchat_android_core.room.bean.OnlineChatMember;
import com.priderex.xchat_android_core.room.bean.ShowUserInfoDialog;
import com.priderex.xchat_android_library.base.factory.RequiresPresenter;
import com.priderex.xchat_android_library.rx.bus.RxBus;
import com.priderex.xchat_android_library.utils.ListUtils;
import com.netease.nim.uikit.common.util.sys.NetworkUtil;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMember;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.tencent.mars.xlog.Log;

import java.util.List;

@RequiresPresenter(HomePartyUserListPresenter.class)
public class OnlineUserFragment extends BaseMvpFragment<OnlineMemberView, HomePartyUserListPresenter>
        implements BaseQuickAdapter.OnItemClickListener, OnlineMemberView, OnlineUserAdapter.OnlineUserListener {
/**
 * 在线用户列表页面
 */
@BindView(R.id.recycler_view)
RecyclerView mRecyclerView;
@BindView(R.id.refresh_layout)
SmartRefreshLayout mRefreshLayout;
@BindView(R.id.status_layout)
RelativeLayout statusLayout;
private OnlineUserAdapter adapter;
/**
 * Next page to request; overwritten by each presenter answer and incremented after a non-empty
 * one.
 */
private int page = 1;
private Fragment emptyFragment = new Fragment();

@Override
public int getRootLayoutId() {
    return R.layout.fragment_online_user;
}

@Override
public void onFindViews() {

}

@Override
public void onSetListener() {
    mRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
        @Override
        public void onLoadMore(RefreshLayout refreshLayout) {
            // Load-more checks the network itself and shows the error without hiding the list,
            // unlike refresh, which goes through isNetworkUnavailable and hides it.
            if (!NetworkUtil.isNetAvailable(mContext)) {
                mRefreshLayout.finishLoadMore();
                showNetworkErr();
                return;
            }
            List<OnlineChatMember> members = adapter.getData();
            if (ListUtils.isEmpty(members)) {
                mRefreshLayout.finishLoadMore();// 结束刷新状态；
                showNoData();
                return;
            }
            // The last row's enter time is handed to loadUsers as minTime, so the request
            // continues from the last member shown.
            OnlineChatMember lastData = members.get(members.size() - 1);
            loadUsers(lastData.chatRoomMember.getEnterTime());
        }

        @Override
        public void onRefresh(RefreshLayout refreshLayout) {
            if (isNetworkUnavailable()) {
                mRefreshLayout.finishRefresh();
                return;
            }
            resetAndLoad();
        }
    });
}

@Override
public void initiate() {
    // Auto load-more is off, so further pages are fetched only when the user pulls up.
    mRefreshLayout.setEnableAutoLoadMore(false);
    mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
    adapter = new OnlineUserAdapter(true);
    mRecyclerView.setAdapter(adapter);
    adapter.setOnItemClickListener(this);
    adapter.setListener(this);
}

private void showContent() {
    mRefreshLayout.setVisibility(View.VISIBLE);
    hideStatus();
}

/**
 * Hides the refresh layout as well as showing the error; showContent makes it visible again once
 * members arrive.
 */
private boolean isNetworkUnavailable() {
    if (!NetworkUtil.isNetAvailable(mContext)) {
        showNetworkErr();
        mRefreshLayout.setVisibility(View.GONE);
        return true;
    }
    return false;
}

private void resetAndLoad() {
    page = 1;
    loadUsers(0);
}

@Override
public void onResume() {
    super.onResume();
    reload();
}

private void loadUsers(long minTime) {
    HomePartyUserListPresenter presenter = getMvpPresenter();
    // Passes the rows already shown, or null if initiate has not yet created the adapter.
    presenter.loadPageMembers(page, minTime, adapter == null ? null : adapter.getData());
}

@Override
public void onMemberResult(List<OnlineChatMember> members, int page) {
    this.page = page;
    // An empty answer on page 1 means no members at all, so a transparent no-data view is shown;
    // on a later page it only ends load-more and toasts that there is no more.
    if (ListUtils.isEmpty(members)) {
        if (this.page == 1) {
            mRefreshLayout.finishRefresh();
            showNoData(getView(), 0, "", R.color.transparent);
        } else {
            mRefreshLayout.finishLoadMore(0);
            toast(R.string.state_not_more);
        }
        return;
    }
    showContent();
    // setNewData replaces the adapter's whole list with members.
    adapter.setNewData(members);
    if (this.page == 1) {
        mRefreshLayout.finishRefresh();
    } else {
        mRefreshLayout.finishLoadMore(0);
    }
    // Example: a non-empty answer for page 1 leaves page at 2 for the next load-more.
    this.page++;
}

public void reload() {
    if (isNetworkUnavailable()) {
        return;
    }
    showLoading();
    resetAndLoad();
}

@Override
public void onDestroy() {
    // adapter is still null if initiate never ran, hence the check before unsubscribing its room
    // events.
    if (adapter != null) {
        adapter.unsubscribeRoomEvents();// 取消订阅
    }
    super.onDestroy();
}

@Override
public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
    // Clicks are ignored while no room is current.
    if (AvRoomDataManager.get().mCurrentRoomInfo == null) return;
    List<OnlineChatMember> members = this.adapter.getData();
    if (ListUtils.isEmpty(members)) return;
    ChatRoomMember member = members.get(position).chatRoomMember;
    if (member != null) {
        // Asks for the user info dialog over RxBus with the member's account; a row without a
        // member skips this but still closes the dialog below.
        RxBus.getInstance().post(new ShowUserInfoDialog(member.getAccount(), -2));
    }
    // Closes the rank dialog only when this fragment sits directly inside it.
    if (getParentFragment() instanceof RoomRankDialog) {
        ((RoomRankDialog) getParentFragment()).dismissDialog();
    }
}

@Override
public void onReloadData() {
    super.onReloadData();
    showLoading();
    reload();
}

@Override
public void onRoomReset() {}

@Override
public void onMembersCleared() {
    // Re-registers this fragment with RoomCallbackUtils when members are cleared.
    RoomCallbackUtils.attachCallback(this);
}

@Override
public void onMemberAdded(String account, int page) {
    Log.i(TAG, "获取到数据失败,page=" + page);
    this.page = page;
    // On page 1 the reload view is shown; on a later page only load-more ends and the rows already
    // shown stay.
    if (page == 1) {
        mRefreshLayout.finishRefresh();
        showReload();
    } else {
        mRefreshLayout.finishLoadMore(0);
    }
}

@Override
public void onMemberDownUpMic(String account, boolean isUpMic, List<OnlineChatMember> members) {
    HomePartyUserListPresenter presenter = getMvpPresenter();
    // The current page goes along so the presenter can rebuild the list for it.
    presenter.updateMicMembers(account, isUpMic, members, page);
}

@Override
public void onMemberMicChanged(String account, List<OnlineChatMember> members) {
    HomePartyUserListPresenter presenter = getMvpPresenter();
    presenter.scheduleRefresh(account, members, page);
}

@Override
public void onUpdateMemberManager(String account, boolean isAdd, List<OnlineChatMember> members) {
    HomePartyUserListPresenter presenter = getMvpPresenter();
    presenter.updateMemberManager(account, members, isAdd, page);
}
}
