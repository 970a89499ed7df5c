/*
 * Declares the public chat hall operations: muting and unmuting a user in a room, entering the
 * hall chat room, server-side text filtering, and paged history of messages that mention the
 * current user or were sent by them.
 */
package com.priderex.xchat_android_core.public_chat_hall.model;

import com.priderex.xchat_android_core.base.IModel;
import com.priderex.xchat_android_core.bean.response.ServiceResult;
import com.priderex.xchat_android_core.public_chat_hall.bean.PublicChatHallMessage;
import com.netease.nimlib.sdk.chatroom.model.EnterChatRoomResultData;

import io.reactivex.Observable;
import io.reactivex.Single;

import java.util.List;

public interface IPublicChatHallModel extends IModel {
    Single<ServiceResult<Boolean>> addMute(long roomId, long operatorUid, long uid, long duration, String description);

    Single<ServiceResult<Boolean>> delMute(long roomId, long operatorUid, long uid);

    /**
     * In the implementation, failCount goes unchanged to the SDK enter call, and the result
     * arrives as one item followed by completion.
     */
    Observable<EnterChatRoomResultData> enterRoom(long roomId, int failCount);

    Single<ServiceResult<String>> filterText(String text);

    Single<ServiceResult<List<PublicChatHallMessage>>> getAitMeHistoryMessage(int page);

    Single<ServiceResult<List<PublicChatHallMessage>>> getSentHistoryMessage(int page);
}
