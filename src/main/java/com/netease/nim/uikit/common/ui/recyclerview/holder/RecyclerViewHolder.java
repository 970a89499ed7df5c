package com.netease.nim.uikit.common.ui.recyclerview.holder;

import android.support.v7.widget.RecyclerView;

/**
 * Binds the items of one view type to a row. The adapter makes one per row, through a public
 * constructor taking the adapter.
 */
public abstract class RecyclerViewHolder<T extends RecyclerView.Adapter, V extends BaseViewHolder, K> {

    private final T adapter;

    public RecyclerViewHolder(T adapter) {
        this.adapter = adapter;
    }

    public T getAdapter() {
        return adapter;
    }

    /**
     * Shows the item in the row.
     */
    public abstract void convert(V holder, K data, int position, boolean isScrolling);
}
