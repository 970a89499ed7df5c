/*
 * Callbacks for user views in a room: a chat room member changing with a flag, users refreshed or
 * loaded, and a per-user action result carrying uid, account and success.
 */
package com.priderex.duanhun.room.callback;

import com.priderex.xchat_android_core.user.bean.UserInfo;
import com.priderex.xchat_android_library.base.MvpView;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMember;

import java.util.List;

public interface RoomUserView extends MvpView {
    void onChatMemberChanged(ChatRoomMember member, boolean flag);

    void onUsersRefreshed();

    void onUsersLoaded(List<UserInfo> list);

    void onUserActionResult(int uid, String account, boolean success);
}
