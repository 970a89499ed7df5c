/*
 * Shows a two-column, pull-to-refresh, paged grid of KTV rooms of one type, and opens a room when
 * a cell is tapped. The type comes from the "type" argument that newInstance sets and onCreate
 * reads. Views are bound and the first page is requested in onCreateView. Refresh and reload reset
 * the page counter to 1 and load-more advances it. Every request goes through loadRooms, which
 * hands its result to the shared PagedListHelper together with whether the rows replace or append.
 * Network callbacks from ConnectiveChangedReceiver swap the adapter's empty view.
 */
package com.priderex.duanhun.avroom.ktv;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.minebex.xinyue.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.priderex.duanhun.avroom.activity.AVRoomActivity;
import com.priderex.duanhun.base.BaseFragment;
import com.priderex.duanhun.common.widget.StatusLayout;
import com.priderex.duanhun.reciever.ConnectiveChangedReceiver;
import com.priderex.duanhun.ui.list.PagedListHelper;
import com.priderex.xchat_android_core.room.ktv.KtvModel;
import com.priderex.xchat_android_core.room.ktv.bean.KtvRoomInfo;
import com.priderex.xchat_android_core.utils.net.RxHelper;

import java.util.List;

public class KtvRoomListFragment extends BaseFragment
    implements SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {
    /**
     * The 1-based page of the most recent request; onLoadMoreRequested increments it before
     * loading and onLoadError rolls that increment back.
     */
    int page = 1;
    int roomType;
    Unbinder unbinder;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.swipe_refresh)
    SwipeRefreshLayout swipeRefresh;
    @BindView(R.id.status_layout)
    StatusLayout statusLayout;
    private KtvRoomAdapter adapter;
    /**
     * Drives the refresh spinner, the load-more state and whether rows are replaced or appended;
     * it is built in initViews from the views bound there, so it is null until onCreateView.
     */
    private PagedListHelper<KtvRoomInfo> loader;

    private void initViews() {
        adapter = new KtvRoomAdapter();
        loader = new PagedListHelper.Builder<KtvRoomInfo>()
            .setRecyclerView(recyclerView)
            .setAdapter(adapter)
            .setSwipeRefreshLayout(swipeRefresh)
            .setLayoutManager(new GridLayoutManager(mContext, 2))
            .setFragment(this)
            .build();
        // Uses the same empty view that connectiveWifi installs, so the first state and the state
        // after reconnecting match.
        View emptyView = KtvViewHelper.emptyView(getContext(), 3);
        adapter.setEmptyView(emptyView);
        swipeRefresh.setOnRefreshListener(this);
        adapter.setOnLoadMoreListener(this, recyclerView);
        // The lambda's adapter parameter is not used; onItemClicked reads the row from the field.
        adapter.setOnItemClickListener((adapter, view, i) -> onItemClicked(adapter, view, i));
    }

    private void onItemClicked(BaseQuickAdapter adapter, View view, int i) {
        // Index i is a data position in the field adapter, and the room is entered by the uid from
        // getRoomUid.
        KtvRoomInfo roomInfo = this.adapter.getData().get(i);
        AVRoomActivity.launchWithUid(getActivity(), roomInfo.getRoomUid());
    }

    private void onLoadError(boolean isRefresh, Throwable throwable) throws Exception {
        // A failed load-more undoes the increment, so the next scroll retries the same page: if
        // page 3 fails, page drops back to 2 and the next request asks for 3 again. A failed
        // refresh leaves page at 1.
        if (!isRefresh) {
            page--;
        }
        loader.loadFailed(isRefresh);
    }

    private void onLoadSuccess(boolean isRefresh, List<KtvRoomInfo> list) throws Exception {
        loader.loadSuccess(list, isRefresh);
    }

    @SuppressLint("CheckResult")
    private void loadRooms(boolean isRefresh) {
        // Requests 20 rooms of roomType at the current page. isRefresh is captured so that the
        // result or error reaches the loader as a replacement or an append. The subscription is
        // not stored, hence the CheckResult suppression.
        KtvModel.get()
            .getKtvRooms(roomType, page, 20)
            .compose(RxHelper.handleSchedulers())
            .compose(RxHelper.handleBeanData())
            .subscribe(list -> onLoadSuccess(isRefresh, list), throwable -> onLoadError(isRefresh, throwable));
    }

    public static KtvRoomListFragment newInstance(int type) {
        Bundle args = new Bundle();
        args.putInt("type", type);
        KtvRoomListFragment fragment = new KtvRoomListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void change2NoConnection() {
        super.change2NoConnection();
        // Registration happens in onCreate but the adapter is built in onCreateView, so a callback
        // that arrives before that is skipped by this check.
        if (this.adapter != null) {
            View errorView = KtvViewHelper.emptyView(getContext(), 1);
            this.adapter.setEmptyView(errorView);
        }
    }

    @Override
    public void connectiveMobileData() {
        // Mobile data and Wi-Fi restore the same empty view.
        this.connectiveWifi();
    }

    @Override
    public void connectiveWifi() {
        if (this.adapter != null) {
            View errorView = KtvViewHelper.emptyView(getContext(), 3);
            this.adapter.setEmptyView(errorView);
        }
    }

    @Override
    public void initiate() {
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() must be set, as newInstance does; if the "type" key is missing, the type
        // falls back to 2.
        roomType = getArguments().getInt("type", 2);
        ConnectiveChangedReceiver.getInstance().register(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_ktv_room, container, false);
        unbinder = ButterKnife.bind(this, view);
        initViews();
        // The first page is loaded as a refresh so that the loader replaces any rows.
        loadRooms(true);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ConnectiveChangedReceiver.getInstance().unregister(this);
        // Clears the ButterKnife-bound view fields; a second unbind throws from the binding.
        this.unbinder.unbind();
    }

    @Override
    public void onLoadMoreRequested() {
        page++;
        loadRooms(false);
    }

    @Override
    public void onRefresh() {
        page = 1;
        loadRooms(true);
    }

    @Override
    public void onReloadData() {
        page = 1;
        loadRooms(true);
        // Unlike onRefresh, this also shows the loading state from BaseFragment.
        showLoading();
    }

    @Override
    public int getRootLayoutId() {
        return 0;
    }
}
