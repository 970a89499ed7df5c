package com.priderex.duanhun.chathall.recycler;

import android.view.View;

import com.netease.nim.uikit.common.ui.recyclerview.holder.BaseViewHolder;

/**
 * A row of a chat room message list (ChatRoomMsgAdapter).
 */
public class MessageViewHolder extends BaseViewHolder {

    public MessageViewHolder(View view) {
        super(view);
    }
}
