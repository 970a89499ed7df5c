package com.priderex.duanhun.avroom.ktv;

import android.content.Context;
import android.support.annotation.Nullable;
import android.view.View;

import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.priderex.duanhun.room.ui.EmptyStateView;
import com.priderex.xchat_android_core.room.ktv.bean.MusicInfo;

import io.reactivex.Single;

/**
 * View pieces of the KTV screens.
 */
public class KtvViewHelper {

    /**
     * The empty view of a KTV list: 1 no network, 2 no song ordered, 3 no room singing, 4 no
     * data, 5 no search result (offline always shows 1).
     */
    public static View emptyView(Context context, int type) {
        return EmptyStateView.createEmptyView(context, type);
    }

    /**
     * A KTV notice of the current room for this user's public screen (not sent; the server tells
     * the others).
     */
    public static Single<ChatRoomMessage> createMessage(int second, @Nullable MusicInfo info) {
        return KtvMessageHelper.build(second, info);
    }
}
