package com.priderex.duanhun.chathall.recycler;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.netease.nim.uikit.common.ui.recyclerview.holder.BaseViewHolder;

import java.util.List;

/**
 * Base of the chat room message lists (the public chat hall): the UIKit's multi-type list with
 * "fetch more" at the top, whose rows are MessageViewHolders.
 */
public abstract class ChatRoomMsgAdapter<T, K extends BaseViewHolder> extends BaseMultiItemFetchLoadAdapter<T, K> {

    public ChatRoomMsgAdapter(RecyclerView recyclerView, List<T> data) {
        super(recyclerView, data);
    }

    @SuppressWarnings("unchecked")
    @Override
    protected K createBaseViewHolder(View view) {
        return (K) new MessageViewHolder(view);
    }
}
