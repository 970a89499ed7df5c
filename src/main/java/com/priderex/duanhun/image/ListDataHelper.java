/*
 * Feeds paged results into a BaseQuickAdapter and keeps its load-more footer, a SwipeRefreshLayout
 * and an IDataStatus view in step. A Builder collects the parts. build() runs the constructor,
 * which sets the layout manager and binds the adapter to the RecyclerView, so adapter and
 * recyclerView must be set before build(). Callers pass each page to updateData. onLoadFinished
 * switches the views to an empty, network-error or load-more-failed state.
 */
package com.priderex.duanhun.image;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.priderex.duanhun.base.IDataStatus;
import com.priderex.xchat_android_library.utils.ListUtils;
import com.netease.nim.uikit.common.util.sys.NetworkUtil;

import java.util.List;

public class ListDataHelper<T> {
    private BaseQuickAdapter<T, ? extends BaseViewHolder> adapter;
    private IDataStatus dataStatus;
    private RecyclerView recyclerView;
    private SwipeRefreshLayout refreshLayout;
    private int pageSize;
    private View emptyView;

    public void appendData(List<T> data) {
        if (data != null) {
            adapter.addData(data);
        }

        // A full page means more may follow: with pageSize 15, a 15-item page completes the
        // load-more, while 9 items or null ends it.
        if (data != null && data.size() >= pageSize) {
            adapter.loadMoreComplete();
        } else {
            adapter.loadMoreEnd(true);
        }
    }

    public void updateData(List<T> data, boolean replace) {
        if (replace) {
            // replace selects replaceData, which resets the list and the status views; false
            // appends rows and updates only the load-more footer.
            replaceData(data);
        } else {
            appendData(data);
        }
    }

    public void onLoadFinished(boolean replace) {
        if (replace) {
            if (refreshLayout != null) {
                refreshLayout.setRefreshing(false);
            }
            if (dataStatus != null) {
                // For a replacing load, the status view shows no-data when the network is up and a
                // network error otherwise; the RecyclerView supplies the Context.
                if (NetworkUtil.isNetAvailable(recyclerView.getContext())) {
                    dataStatus.showNoData();
                } else {
                    dataStatus.showNetworkErr();
                }
            }
        } else {
            // Append loads only mark the adapter's load-more as failed and leave the existing rows
            // in place.
            adapter.loadMoreFail();
        }
    }

    public void replaceData(List<T> data) {
        adapter.setNewData(data);
        // The empty view is attached only when the Builder supplied one and the new list is empty.
        if (emptyView != null && ListUtils.isEmpty(data)) {
            adapter.setEmptyView(emptyView);
        }

        // A first page shorter than pageSize turns load-more off; a null list leaves that setting
        // unchanged.
        if (data != null && data.size() < pageSize) {
            adapter.setEnableLoadMore(false);
        }
        if (refreshLayout != null) {
            refreshLayout.setRefreshing(false);
        }
        if (dataStatus != null) {
            if (!ListUtils.isEmpty(data)) {
                dataStatus.hideStatus();
            } else {
                dataStatus.showNoData();
            }
        }
    }


    private ListDataHelper(BaseQuickAdapter<T, ? extends BaseViewHolder> adapter,
                           RecyclerView.LayoutManager layoutManager,
                           RecyclerView recyclerView,
                           SwipeRefreshLayout refreshLayout,
                           IDataStatus dataStatus,
                           View emptyView,
                           int pageSize) {
        this.adapter = adapter;
        this.recyclerView = recyclerView;
        this.pageSize = pageSize;
        this.dataStatus = dataStatus;
        this.refreshLayout = refreshLayout;
        this.emptyView = emptyView;

        recyclerView.setLayoutManager(layoutManager);
        // Because binding happens here, the adapter is attached to the RecyclerView as soon as
        // build() returns.
        adapter.bindToRecyclerView(recyclerView);
    }

    public static class Builder<T> {
        private BaseQuickAdapter<T, ? extends BaseViewHolder> adapter;
        private RecyclerView.LayoutManager layoutManager;
        private RecyclerView recyclerView;
        private SwipeRefreshLayout refreshLayout;
        private IDataStatus dataStatus;
        /**
         * Page size used to decide whether more pages exist, unless setPageSize overrides it.
         */
        private int pageSize = 15;
        private View emptyView;

        public ListDataHelper<T> build() {
            return new ListDataHelper<>(adapter, layoutManager, recyclerView, refreshLayout, dataStatus, emptyView, pageSize);
        }

        public ListDataHelper.Builder<T> setAdapter(BaseQuickAdapter<T, ? extends BaseViewHolder> adapter) {
            this.adapter = adapter;
            return this;
        }

        public ListDataHelper.Builder<T> setDataStatus(IDataStatus dataStatus) {
            this.dataStatus = dataStatus;
            return this;
        }

        public ListDataHelper.Builder<T> setLayoutManager(RecyclerView.LayoutManager layoutManager) {
            this.layoutManager = layoutManager;
            return this;
        }

        public ListDataHelper.Builder<T> setRecyclerView(RecyclerView recyclerView) {
            this.recyclerView = recyclerView;
            return this;
        }

        public ListDataHelper.Builder<T> setPageSize(int pageSize) {
            this.pageSize = pageSize;
            return this;
        }

        public ListDataHelper.Builder<T> setRefreshLayout(SwipeRefreshLayout refreshLayout) {
            this.refreshLayout = refreshLayout;
            return this;
        }

        /**
         * Shown in place of the rows when the first page is empty.
         */
        public ListDataHelper.Builder<T> setEmptyView(View emptyView) {
            this.emptyView = emptyView;
            return this;
        }
    }

}
