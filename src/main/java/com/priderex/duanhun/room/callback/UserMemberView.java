/*
 * Callbacks for a single chat room member being updated and for a result made of an int and a
 * message.
 */
package com.priderex.duanhun.room.callback;

import com.priderex.xchat_android_library.base.MvpView;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMember;

public interface UserMemberView extends MvpView {
    void onMemberUpdated(ChatRoomMember member);

    void onMemberResult(int info, String msg);
}
