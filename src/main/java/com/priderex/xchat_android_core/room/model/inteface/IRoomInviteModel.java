/*
 * Declares one query that returns one page of chat-room members for a room, given a page position.
 */
package com.priderex.xchat_android_core.room.model.inteface;

import com.priderex.xchat_android_core.base.IModel;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMember;

import io.reactivex.Single;

import java.util.List;

public interface IRoomInviteModel extends IModel {

    Single<List<ChatRoomMember>> getPageMembers(int position, long roomUid);

}
