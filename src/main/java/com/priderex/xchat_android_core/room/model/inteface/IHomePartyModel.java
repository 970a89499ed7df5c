/*
 * Declares mic-seat and member-list operations for the party room: opening, closing, locking and
 * unlocking seats and paging chat-room members.
 */
package com.priderex.xchat_android_core.room.model.inteface;

import com.priderex.xchat_android_core.base.IModel;
import com.priderex.xchat_android_library.network.client.callback.ResultCallback;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMember;

import io.reactivex.Observable;

import java.util.List;

/**
 * Some operations report through a ResultCallback and others return an Observable stream, so callers
 * must handle both styles.
 */
public interface IHomePartyModel extends IModel {

    /**
     * Takes the room's total member count along with the page index, and delivers the page through
     * the callback.
     */
    void loadNormalMembers(String roomId, long totalNum, int page, ResultCallback<List<ChatRoomMember>> callback);

    void closeMicroPhone(int selectPosition, long micinfoUid, ResultCallback<String> resultCallback);

    /**
     * 用户上麦操作
     */
    void openMicroPhone(int microPosition, long micUid, ResultCallback<String> resultCallback);

    /**
     * 麦位开启或关闭操作
     */
    void openOrCloseMicroPhone(int openOrClose, int microPosition, long micUid, String roomQueueInfoId, ResultCallback<String> resultCallback);

    /**
     * 麦位解锁
     */
    Observable<String> unLockMicroPhone(int position, String lockType, String password);
    
    /**
     * Reports through a callback, while unLockMicroPhone returns an Observable, though both take
     * the same position, lock type and password.
     */
    void lockMicroPhone(int position, String lockType, String password, ResultCallback<String> chatRoomMessageResultCallback);

    void updateMicQueue(String position, String operateType, String queueAction);
}
