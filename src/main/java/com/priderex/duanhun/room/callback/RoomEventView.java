/*
 * Callbacks a room screen implements for room events. They cover event messages and their
 * dismissal, refresh and clearing, loaded rank lists, red packets received and opened, and charm
 * values. They also cover lucky money starting and ending, and mic updates and state changes. All
 * are void notifications except getMicMemberRanks, which returns a SparseArray of ItemOption built
 * from a mic index, a chat room member and the room info.
 */
package com.priderex.duanhun.room.callback;

import android.util.SparseArray;

import com.priderex.xchat_android_core.bean.RoomMicInfo;
import com.priderex.xchat_android_core.bean.response.ServiceResult;
import com.priderex.xchat_android_core.im.custom.bean.RedLuckyMoneyAttachment;
import com.priderex.xchat_android_core.luckymoney.ReceiveLuckMoneyInfo;
import com.priderex.xchat_android_core.room.bean.CharmValueInfo;
import com.priderex.xchat_android_core.room.bean.RoomInfo;
import com.priderex.xchat_android_library.base.MvpView;
import com.priderex.xchat_android_library.widget.ItemOption;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMember;

import java.util.List;

public interface RoomEventView extends MvpView {
    void onRoomEventMessage(String msg, int type);

    void onRoomEventDismissed();

    void onRoomEventRefreshed();

    void onRankListLoaded(List<ItemOption> item, String msg);

    void onRankCleared();

    void onRedPacketReceived(String msg, int accoind);

    /**
     * A result and a Throwable arrive in one call, so the implementation must decide which of the
     * two describes the outcome.
     */
    void onRedPacketOpened(RedLuckyMoneyAttachment attachment, ServiceResult<ReceiveLuckMoneyInfo> result, Throwable error);

    void onCharmCleared();

    void onRoomEventCleared();

    void updateCharmValue(int uidKey, CharmValueInfo firstEntry);

    void onLuckyMoneyEnded(int uid, String msg, boolean isEmpty, RoomInfo roomInfo);

    void onLuckyMoneyStarted(int uid, String msg, boolean isEmpty, RoomInfo roomInfo);

    void onMicUpdated();

    /**
     * The uid is a long here, while the lucky money callbacks above take an int uid.
     */
    void onMicStateChanged(RoomMicInfo micInfo, int mode, long uid);

    SparseArray<ItemOption> getMicMemberRanks(int micIndex, ChatRoomMember member, RoomInfo roomInfo);
}
