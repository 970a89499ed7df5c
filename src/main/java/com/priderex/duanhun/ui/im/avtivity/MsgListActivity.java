/*
 * Shows one kind of message notice in a pull-to-refresh list with paged loading: likes, mentions
 * or comments, chosen by an int extra. start() passes the type, and onCreate reads it, sets the
 * title, builds the adapter and ListDataHelper, then attaches itself to MsgListPresenter. onStart,
 * pull-to-refresh and load-more each call loadMsgList with a flag saying whether this is a
 * refresh. The presenter answers through showItems, showEmptyState or showNoData, and the first
 * two stop the refresh spinner before handing results to loadController.
 */
package com.priderex.duanhun.ui.im.avtivity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.minebex.xinyue.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.priderex.duanhun.AppNavigator;
import com.priderex.duanhun.image.ListDataHelper;
import com.priderex.duanhun.base.BaseMvpActivity;
import com.priderex.duanhun.ui.im.adapter.MsgListAdapter;
import com.priderex.duanhun.ui.im.adapter.MsgListItem;
import com.priderex.duanhun.ui.im.presenter.MsgListPresenter;
import com.priderex.xchat_android_library.base.factory.RequiresPresenter;
import com.priderex.xchat_android_library.utils.ToastUtils;

import java.util.List;

@RequiresPresenter(MsgListPresenter.class)
public class MsgListActivity extends BaseMvpActivity<FriendListView, MsgListPresenter>
        implements FriendListView, BaseQuickAdapter.OnItemClickListener, BaseQuickAdapter.OnItemChildClickListener {

    @BindView(R.id.swipe_refresh)
    SwipeRefreshLayout refreshLayout;

    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;

    /**
     * Holds paging state for the list; initAdapter must build it before any presenter callback,
     * since both show methods use it without a null check.
     */
    private ListDataHelper<MsgListItem> loadController;

    // 1: 赞, 2: @我, 3: 评论
    private int msgType = 1;


    public static void start(Context context, int type) {
        Intent starter = new Intent(context, MsgListActivity.class);
        starter.putExtra("msg_list_type", type);
        context.startActivity(starter);
    }

    @Override
    public void showEmptyState(boolean isFresh) {
        // Clearing the spinner first ends a pull-to-refresh even when nothing came back;
        // onLoadFinished is then told whether this answered a refresh or a load-more.
        if (refreshLayout.isRefreshing()) {
            refreshLayout.setRefreshing(false);
        }
        loadController.onLoadFinished(isFresh);
    }

    @Override
    public void showItems(boolean isFresh, List<MsgListItem> items) {
        if (refreshLayout.isRefreshing()) {
            refreshLayout.setRefreshing(false);
        }
        // isFresh comes from the presenter and matches the flag passed to loadMsgList: true for
        // onStart and pull-to-refresh, false for loadMore.
        loadController.updateData(items, isFresh);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_msg_list);
        ButterKnife.bind(this);

        if (getIntent() != null) {
            // When the extra is missing, the type falls back to 1, the likes list.
            msgType = getIntent().getIntExtra("msg_list_type", 1);
        }

        // A type other than 1, 2 or 3 leaves the title unset here and gives no empty text in
        // showNoData.
        if (msgType == 1) {
            initTitleBar(getString(R.string.like));
        } else if (msgType == 2) {
            initTitleBar(getString(R.string.at_me));
        } else if (msgType == 3) {
            initTitleBar("评论");
        }

        initAdapter();
        refreshLayout.setOnRefreshListener(() -> refreshData());

        // Attached after initAdapter, so loadController already exists when the presenter reports
        // back.
        getMvpPresenter().attachMvpView(this);

    }

    private void loadMore() {
        getMvpPresenter().loadMsgList(false, msgType);
    }

    private void refreshData() {
        getMvpPresenter().loadMsgList(true, msgType);
    }

    private void initAdapter() {
        // The adapter starts with a null list and gets msgType; rows arrive only through
        // loadController.
        MsgListAdapter adapter = new MsgListAdapter(null, msgType);
        loadController = new ListDataHelper.Builder<MsgListItem>()
                .setAdapter(adapter)
                .setRecyclerView(mRecyclerView)
                .setDataStatus(this)
                .setPageSize(20)
                .setRefreshLayout(refreshLayout)
                .setLayoutManager(new LinearLayoutManager(context))
                .build();

        adapter.setOnItemClickListener(this);
        adapter.setOnItemChildClickListener(this);
        // Reaching the end of the list calls loadMore, which asks for the next page with refresh
        // set to false.
        adapter.setOnLoadMoreListener(() -> loadMore(), mRecyclerView);
    }


    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        MsgListItem item = (MsgListItem) adapter.getItem(position);
        if (item == null) {
            return;
        }
        // Only taps on the avatar act, opening the profile of the item's source user; other child
        // views are ignored.
        if (view.getId() == R.id.iv_user_avatar) {
            AppNavigator.showUserProfile(this, item.getSourceUid());
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        MsgListItem item = (MsgListItem) adapter.getItem(position);
        // A row tap only shows a toast when the item is missing or its referenced content is
        // deleted; otherwise it does nothing.
        if (item == null || item.isRefDeleted()) {
            ToastUtils.showToast("该内容已被删除~");
        }
    }


    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every start, including returning from a profile screen, so the list reloads from
        // the first page each time.
        showLoading();
        getMvpPresenter().loadMsgList(true, msgType);
    }


    @Override
    public void showNoData() {
        if (msgType == 1) {
            super.showNoData("暂时没有收到赞哦");
        } else if (msgType == 2) {
            super.showNoData("暂时没有被@哦");
        } else if (msgType == 3) {
            super.showNoData("暂时没有收到评论");
        }
    }
}
