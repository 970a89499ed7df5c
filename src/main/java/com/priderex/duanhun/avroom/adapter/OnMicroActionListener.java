/*
 * Callbacks receiving taps on a mic slot, its lock or avatar, and the room-type control.
 */
package com.priderex.duanhun.avroom.adapter;

import com.netease.nimlib.sdk.chatroom.model.ChatRoomMember;

public interface OnMicroActionListener {
    void onMicClick(int position, ChatRoomMember chatRoomMember);

    void onLockClick(int position);

    void onAvatarClick(int position);

    void onRoomTypeClick();
}
