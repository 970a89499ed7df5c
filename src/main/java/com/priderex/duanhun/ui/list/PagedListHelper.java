/*
 * Wires a RecyclerView to a BaseQuickAdapter once at build time. It then turns each page result or
 * failure into adapter and refresh-spinner updates. Callers report each load through loadSuccess
 * or loadFailed, passing whether it was a refresh; the helper itself keeps no page counter.
 */
package com.priderex.duanhun.ui.list;

import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.priderex.xchat_android_library.utils.ToastUtils;

import java.util.List;

/**
 * Feeds the pages of a paged list into its adapter: a refresh replaces the rows, a next page is
 * appended, an empty page ends paging; failures stop the spinners (a failed next page can be
 * retried from the footer).
 */
public class PagedListHelper<T> {

    private final RecyclerView recyclerView;
    private final BaseQuickAdapter<T, ?> adapter;
    private final SwipeRefreshLayout swipeRefreshLayout;
    private final Fragment fragment;

    /**
     * The recyclerView and adapter must both be set on the builder, because both are used here
     * straight away; a layout manager is applied only when one was given.
     */
    private PagedListHelper(Builder<T> builder) {
        this.recyclerView = builder.recyclerView;
        this.adapter = builder.adapter;
        this.swipeRefreshLayout = builder.swipeRefreshLayout;
        this.fragment = builder.fragment;
        if (builder.layoutManager != null) {
            recyclerView.setLayoutManager(builder.layoutManager);
        }
        recyclerView.setAdapter(adapter);
    }

    public void loadSuccess(List<T> list, boolean isRefresh) {
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setRefreshing(false);
        }
        // A refresh replaces all rows, even with null. A next page adds rows only when the list is
        // non-null, so a null next page leaves the rows untouched.
        if (isRefresh) {
            adapter.setNewData(list);
        } else if (list != null) {
            adapter.addData(list);
        }
        // An empty or null result ends paging with the footer hidden, and this holds for a refresh
        // as well. Any non-empty page, however short, lets loading continue.
        if (list == null || list.isEmpty()) {
            adapter.loadMoreEnd(true);
        } else {
            adapter.loadMoreComplete();
        }
    }

    public void loadFailed(boolean isRefresh) {
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setRefreshing(false);
        }
        if (isRefresh) {
            // The toast is skipped when no fragment was given or when it is detached, so a late
            // failure does not toast for a screen that is gone.
            if (fragment != null && fragment.isAdded()) {
                ToastUtils.showToast("加载失败，下拉重试");
            }
        } else {
            // A failed next page puts the adapter's footer into its failed state, from which the
            // user can retry.
            adapter.loadMoreFail();
        }
    }

    /**
     * Collects the optional parts; only recyclerView and adapter are required before build().
     */
    public static class Builder<T> {
        private RecyclerView recyclerView;
        private BaseQuickAdapter<T, ?> adapter;
        private SwipeRefreshLayout swipeRefreshLayout;
        private RecyclerView.LayoutManager layoutManager;
        private Fragment fragment;

        public Builder<T> setRecyclerView(RecyclerView recyclerView) {
            this.recyclerView = recyclerView;
            return this;
        }

        public Builder<T> setAdapter(BaseQuickAdapter<T, ?> adapter) {
            this.adapter = adapter;
            return this;
        }

        public Builder<T> setSwipeRefreshLayout(SwipeRefreshLayout swipeRefreshLayout) {
            this.swipeRefreshLayout = swipeRefreshLayout;
            return this;
        }

        public Builder<T> setLayoutManager(RecyclerView.LayoutManager layoutManager) {
            this.layoutManager = layoutManager;
            return this;
        }

        public Builder<T> setFragment(Fragment fragment) {
            this.fragment = fragment;
            return this;
        }

        public PagedListHelper<T> build() {
            return new PagedListHelper<>(this);
        }
    }
}
