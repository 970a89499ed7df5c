package com.priderex.xchat_android_core.room.model.inteface;

import com.priderex.xchat_android_core.base.IModel;
import com.priderex.xchat_android_core.room.bean.RoomInfo;
import com.priderex.xchat_android_core.room.bean.RoomResult;
import com.priderex.xchat_android_library.network.client.callback.ResultCallback;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomInfo;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMember;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.netease.nimlib.sdk.util.Entry;

import io.reactivex.Oooo0;
import io.reactivex.o00oO0o;

import java.util.List;

/**
 * Most queries return o00oO0o streams. startGetOnlineMemberNumberJob and queryRoomMicInfo return
 * Oooo0.
 */
public interface IRoomBaseModel extends IModel {

    void downMicroPhone(int MicroPosition, ResultCallback<String> resultCallback);

    void upMicroPhone(int MicroPosition, String lock, String pwd, boolean manage, ResultCallback<String> resultCallback);

    void markBlackList(long uid, String nick, boolean isAdd, ResultCallback<ChatRoomMember> chatRoomMemberResultCallback);

    void markManagerList(long uid, String nick, boolean isManager, ResultCallback<ChatRoomMember> chatRoomMemberResultCallback);

    /**
     * uid is an int here, while every other uid in these interfaces is a long.
     */
    o00oO0o<RoomResult> openRoom(long type, int uid, String title, String password, String tag, String pass);

    o00oO0o<RoomInfo> closeScreen(long uid, boolean isOpen);
    
    o00oO0o<ChatRoomMember> markMemberBlack(String nick, boolean isAdd);

    /**
     * The position is a long here, but an int in upMicroPhone and downMicroPhone.
     */
    o00oO0o<ChatRoomMessage> inviteMicroPhone(long MicroPosition, int type);

    /**
     * This overload takes an explicit roomId. The one-argument form takes only the page index.
     */
    o00oO0o<List<ChatRoomMember>> queryGuestList(int page, long roomId);

    o00oO0o<List<ChatRoomMember>> queryGuestList(int requestPageIndex);

    o00oO0o<List<ChatRoomMember>> queryOnlineList(int requestPageIndex);

    o00oO0o<List<ChatRoomMember>> queryBlackList(int requestPageIndex);

    /**
     * Returns nothing and takes no callback.
     */
    void reportRoomOp(long uid, long reportedUid, String info, String text);

    o00oO0o<List<ChatRoomMember>> queryNormalList(int requestPageIndex);

    o00oO0o<List<ChatRoomMember>> queryManagerList(int requestPageIndex);

    Oooo0<ChatRoomInfo> startGetOnlineMemberNumberJob(long uid);

    o00oO0o<String> startCountdown(int number);

    o00oO0o<String> stopCountdown();

    Oooo0<List<Entry<String, String>>> queryRoomMicInfo(String uid);
}
