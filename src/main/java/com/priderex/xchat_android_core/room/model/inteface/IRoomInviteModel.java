package com.priderex.xchat_android_core.room.model.inteface;

import com.priderex.xchat_android_core.base.IModel;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMember;

import io.reactivex.o00oO0o;

import java.util.List;

/**
 * Unlike IHomePartyUserListModel.getPageMembers, no current list is passed in.
 */
public interface IRoomInviteModel extends IModel {

    o00oO0o<List<ChatRoomMember>> getPageMembers(int position, long roomUid);

}
