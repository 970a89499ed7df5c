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

import io.reactivex.Oooo0;
import io.reactivex.o00oO0o;

import java.util.List;

/**
 * Most calls return o00oO0o streams. quitUserRoomV2, quitUserRoom and enterRoom return Oooo0, and
 * the void methods report through callbacks.
 */
public interface IAvRoomModel extends IModel {

    o00oO0o<RoomResult> getUserRoom(long uid);

    /**
     * Returns only the String payload, while quitUserRoom returns the whole ServiceResult for the
     * caller to check.
     */
    Oooo0<String> quitUserRoomV2();

    /**
     * 退出房间 通知服务器
     */
    Oooo0<ServiceResult<String>> quitUserRoom();

    /**
     * 获取房间信息
     *
     * @param roomUid 用户uid
     */
    o00oO0o<RoomInfo> requestRoomInfo(String roomUid);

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
    o00oO0o<ServiceResult<RoomInfo>> userRoomIn(String uid, long password);

    /**
     * The room password is a String here, while userRoomIn takes its password as a long.
     */
    Oooo0<EnterChatRoomResultData> enterRoom(long uid, int type, int version, String roomPwd);

    /**
     * 退出房间重置状态
     */
    void exitRoom(ResultCallback<String> resultCallback);

    /**
     * Same purpose as exitRoom, but the callback receives a RoomInfo instead of a String.
     */
    void exitRoom2(ResultCallback<RoomInfo> resultCallback);

    /**
     * 获取用户操作dialog
     */
    void getActionDialog(long userId, long vistorId, int type, ResultCallback<List<ActionDialogInfo>> resultCallback);

    /**
     * This returns nothing and takes no callback, so results are not delivered through this call.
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
    o00oO0o<ServiceResult<String>> requestSetRoomAdmin(long uid, long targetUid, int operateType);

    /**
     * 将头顶上的麦位进行下麦处理
     */
    o00oO0o<ServiceResult<Void>> downMicroForCharmValue(long roomUid, long micUid, int position);

    /**
     * 麦位不锁状态切至上麦状态
     */
    o00oO0o<ServiceResult<Void>> upMicroForCharmValue(long roomUid, long micUid, int position);

    /**
     * 根据uid清空魅力值
     */
    o00oO0o<ServiceResult<CharmValueResult>> clearCharmValueByUid(long roomUid, long uid);

    /**
     * 开启房间线下模式
     */
    o00oO0o<ServiceResult<Void>> openRoomOfflineMode(long roomUid, long userId, int defMicroPosition);

    /**
     * 关闭房间线下模式
     */
    o00oO0o<ServiceResult<Void>> closeRoomOfflineMode(long roomUid, long userId, int defMicroPosition);

    /**
     * 开启房间魅力值
     */
    o00oO0o<ServiceResult<Void>> openRoomCharmValue(long roomUid);

    /**
     * 关闭房间魅力值
     */
    o00oO0o<ServiceResult<Void>> closeRoomCharmValue(long roomUid);

    /**
     * 获取房间魅力值
     */
    o00oO0o<ServiceResult<CharmValueResult>> getRoomCharmValues(long roomUid);

    /**
     * 房间 搜索功能
     */
    o00oO0o<ServiceResult<List<SearchRoomInfo>>> roomSearch(String keyword);

}
