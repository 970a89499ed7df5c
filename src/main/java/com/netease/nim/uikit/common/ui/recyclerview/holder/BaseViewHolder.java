package com.netease.nim.uikit.common.ui.recyclerview.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Row of a UIKit list: its view and the item holder that binds it.
 */
public class BaseViewHolder extends RecyclerView.ViewHolder {

    private RecyclerViewHolder itemHolder;

    public BaseViewHolder(View view) {
        super(view);
    }

    public View getConvertView() {
        return itemView;
    }

    public RecyclerViewHolder getItemHolder() {
        return itemHolder;
    }

    public void setItemHolder(RecyclerViewHolder itemHolder) {
        this.itemHolder = itemHolder;
    }
}
