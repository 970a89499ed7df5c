/*
 * Adds to the online-member callbacks one more that delivers loaded chat room members together
 * with a member type.
 */
package com.priderex.duanhun.room.callback;

import com.netease.nimlib.sdk.chatroom.model.ChatRoomMember;

import java.util.List;

public interface ChatRoomMemberView extends OnlineMemberView {
    void onChatMembersLoaded(List<ChatRoomMember> members, int memberType);
}
