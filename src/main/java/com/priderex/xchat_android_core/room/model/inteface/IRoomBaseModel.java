/*
 * Declares the basic room operations: moving on and off mic seats, blacklist and manager marking,
 * opening a room, paged member queries, reports, countdowns and mic info lookup. Seat and
 * list-marking changes report through ResultCallback, while queries return Rx streams.
 */
package com.priderex.xchat_android_core.room.model.inteface;

import com.priderex.xchat_android_core.base.IModel;
import com.priderex.xchat_android_core.room.bean.RoomInfo;
import com.priderex.xchat_android_core.room.bean.RoomResult;
import com.priderex.xchat_android_library.network.client.callback.ResultCallback;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomInfo;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMember;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.netease.nimlib.sdk.util.Entry;

import io.reactivex.Observable;
import io.reactivex.Single;

import java.util.List;

/**
 * Most queries return Single streams. startGetOnlineMemberNumberJob and queryRoomMicInfo return
 * Observable.
 */
public interface IRoomBaseModel extends IModel {

    void downMicroPhone(int MicroPosition, ResultCallback<String> resultCallback);

    /**
     * Extends downMicroPhone's seat position with a lock value, a password and a manage flag.
     */
    void upMicroPhone(int MicroPosition, String lock, String pwd, boolean manage, ResultCallback<String> resultCallback);

    void markBlackList(long uid, String nick, boolean isAdd, ResultCallback<ChatRoomMember> chatRoomMemberResultCallback);

    void markManagerList(long uid, String nick, boolean isManager, ResultCallback<ChatRoomMember> chatRoomMemberResultCallback);

    Single<RoomResult> openRoom(long type, int uid, String title, String password, String tag, String pass);

    Single<RoomInfo> closeScreen(long uid, boolean isOpen);
    
    Single<ChatRoomMember> markMemberBlack(String nick, boolean isAdd);

    Single<ChatRoomMessage> inviteMicroPhone(long MicroPosition, int type);

    /**
     * This overload names the room explicitly, while the single-argument queryGuestList and the
     * other list queries take only a page index.
     */
    Single<List<ChatRoomMember>> queryGuestList(int page, long roomId);

    Single<List<ChatRoomMember>> queryGuestList(int requestPageIndex);

    Single<List<ChatRoomMember>> queryOnlineList(int requestPageIndex);

    Single<List<ChatRoomMember>> queryBlackList(int requestPageIndex);

    /**
     * Has no return value or callback, so the caller gets no result.
     */
    void reportRoomOp(long uid, long reportedUid, String info, String text);

    Single<List<ChatRoomMember>> queryNormalList(int requestPageIndex);

    Single<List<ChatRoomMember>> queryManagerList(int requestPageIndex);

    /**
     * Returns an Observable, so unlike the Single queries it may emit ChatRoomInfo more than once.
     */
    Observable<ChatRoomInfo> startGetOnlineMemberNumberJob(long uid);

    Single<String> startCountdown(int number);

    Single<String> stopCountdown();

    Observable<List<Entry<String, String>>> queryRoomMicInfo(String uid);
}
