/*
 * Declares the room-presence operations of the audio room model: looking up, entering and leaving
 * a room, member actions, admin and mic-seat changes, charm values, offline mode and room search.
 * Implementations return both NIM chat-room SDK entry results and server replies wrapped in
 * ServiceResult, so some methods unwrap the reply and others hand the wrapper to the caller.
 */
package com.priderex.xchat_android_core.room.model.inteface;

import com.priderex.xchat_android_core.base.IModel;
import com.priderex.xchat_android_core.bean.response.ServiceResult;
import com.priderex.xchat_android_core.redPacket.bean.ActionDialogInfo;
import com.priderex.xchat_android_core.room.bean.CharmValueResult;
import com.priderex.xchat_android_core.room.bean.RoomInfo;
import com.priderex.xchat_android_core.room.bean.RoomResult;
import com.priderex.xchat_android_core.room.bean.SearchRoomInfo;
import com.priderex.xchat_android_library.network.client.callback.ResultCallback;
import com.netease.nimlib.sdk.chatroom.model.EnterChatRoomResultData;

import io.reactivex.Observable;
import io.reactivex.Single;

import java.util.List;

/**
 * Most calls return Single streams. quitUserRoomV2, quitUserRoom and enterRoom return Observable, and
 * the void methods report through callbacks.
 */
public interface IAvRoomModel extends IModel {

    /**
     * Returns the RoomResult itself, while userRoomIn and the admin and charm calls leave the
     * ServiceResult wrapper for the caller to check.
     */
    Single<RoomResult> getUserRoom(long uid);

    /**
     * Emits a bare String, unlike quitUserRoom, whose ServiceResult the caller must inspect for
     * success.
     */
    Observable<String> quitUserRoomV2();

    /**
     * 退出房间 通知服务器
     */
    Observable<ServiceResult<String>> quitUserRoom();

    /**
     * 获取房间信息
     *
     * @param roomUid 用户uid
     */
    Single<RoomInfo> requestRoomInfo(String roomUid);

    /**
     * 获取房间信息
     *
     * @param roomUid :用户uid
     */
    void requestRoomInfoFromService(String roomUid, ResultCallback<RoomInfo> resultCallback);

    /**
     * 进入房间 通知服务器
     *
     * @param uid 用户uid
     */
    Single<ServiceResult<RoomInfo>> userRoomIn(String uid, long password);

    /**
     * Yields the NIM SDK's EnterChatRoomResultData rather than a server reply, and takes the room
     * password as a String, while userRoomIn takes it as a long.
     */
    Observable<EnterChatRoomResultData> enterRoom(long uid, int type, int version, String roomPwd);

    /**
     * 退出房间重置状态
     */
    void exitRoom(ResultCallback<String> resultCallback);

    /**
     * Uses the same callback style as exitRoom, but the callback receives a RoomInfo instead of a
     * String.
     */
    void exitRoom2(ResultCallback<RoomInfo> resultCallback);

    /**
     * 获取用户操作dialog
     */
    void getActionDialog(long userId, long vistorId, int type, ResultCallback<List<ActionDialogInfo>> resultCallback);

    /**
     * Neither returns a value nor takes a callback, so the caller gets no result from this call.
     */
    void getNormalChatMember(String OnMicMemberRequest, long microPosition);
    
    /**
     * 点击离开房间
     */
    void quitRoom(String requestRoomId);

    /**
     * 给自己的服务器退出房间
     */
    void quitRoomForOurService(ResultCallback<String> resultCallback);
    
    /**
     * 执行管理操作
     */
    Single<ServiceResult<String>> requestSetRoomAdmin(long uid, long targetUid, int operateType);

    /**
     * 将头顶上的麦位进行下麦处理
     */
    Single<ServiceResult<Void>> downMicroForCharmValue(long roomUid, long micUid, int position);

    /**
     * 麦位不锁状态切至上麦状态
     */
    Single<ServiceResult<Void>> upMicroForCharmValue(long roomUid, long micUid, int position);

    /**
     * 根据uid清空魅力值
     */
    Single<ServiceResult<CharmValueResult>> clearCharmValueByUid(long roomUid, long uid);

    /**
     * 开启房间线下模式
     */
    Single<ServiceResult<Void>> openRoomOfflineMode(long roomUid, long userId, int defMicroPosition);

    /**
     * 关闭房间线下模式
     */
    Single<ServiceResult<Void>> closeRoomOfflineMode(long roomUid, long userId, int defMicroPosition);

    /**
     * 开启房间魅力值
     */
    Single<ServiceResult<Void>> openRoomCharmValue(long roomUid);

    /**
     * 关闭房间魅力值
     */
    Single<ServiceResult<Void>> closeRoomCharmValue(long roomUid);

    /**
     * 获取房间魅力值
     */
    Single<ServiceResult<CharmValueResult>> getRoomCharmValues(long roomUid);

    /**
     * 房间 搜索功能
     */
    Single<ServiceResult<List<SearchRoomInfo>>> roomSearch(String keyword);

}
