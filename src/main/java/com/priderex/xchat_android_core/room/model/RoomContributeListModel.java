/*
 * Singleton client for a room's contribution ranking. getSingleRoomRanking reads the current room
 * from AvRoomDataManager and the viewer from AuthModel, then calls one GET endpoint.
 * getRankingSummary is the same call fixed to type 1 and total. The result keeps its ServiceResult
 * wrapper after the Transformer.
 */
package com.priderex.xchat_android_core.room.model;

import com.priderex.xchat_android_core.base.BaseModel;
import com.priderex.xchat_android_core.bean.response.ServiceResult;
import com.priderex.xchat_android_core.manager.AvRoomDataManager;
import com.priderex.xchat_android_core.room.bean.RoomContributeDataInfo;
import com.priderex.xchat_android_core.room.bean.RoomInfo;
import com.priderex.xchat_android_core.room.model.inteface.IRoomContributeListModel;
import com.priderex.xchat_android_core.auth.AuthModel;
import com.priderex.xchat_android_library.network.client.HttpManager;

import io.reactivex.Single;

import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * <p> 房间贡献榜: 当前房间里谁送礼最多, 按 日 (day) / 周 (week) / 总 (total) 统计。 </p>
 */
public class RoomContributeListModel extends BaseModel implements IRoomContributeListModel {

    /**
     * Volatile for the double-checked locking in get().
     */
    private static volatile RoomContributeListModel instance;
    private final Api api = HttpManager.create(Api.class);

    public static RoomContributeListModel get() {
        if (instance == null) {
            synchronized (RoomContributeListModel.class) {
                if (instance == null) {
                    instance = new RoomContributeListModel();
                }
            }
        }
        return instance;
    }

    /**
     * 当前房间的总榜。
     */
    @Override
    public Single<ServiceResult<RoomContributeDataInfo>> getRankingSummary() {
        // Goes through getSingleRoomRanking, so it fails in the same way when there is no current
        // room.
        return getSingleRoomRanking(1, "total");
    }

    /**
     * @param rankListType 1 贡献榜
     * @param dataType     day / week / total
     */
    @Override
    public Single<ServiceResult<RoomContributeDataInfo>> getSingleRoomRanking(int rankListType, String dataType) {
        RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        // With no current room, the call fails at once with an error Single and no request is
        // sent; the message says the user is not in a room.
        if (roomInfo == null) {
            return Single.error(new Throwable("当前不在房间内"));
        }
        // The room is identified by RoomInfo.getUid() rather than getRoomId(), and both ids are
        // sent as strings.
        return api.getRoomContributeRank(String.valueOf(roomInfo.getUid()),
                String.valueOf(AuthModel.get().getCurrentUid()), rankListType, dataType)
                .compose(new Transformer<>());
    }

    private interface Api {
        @GET("/api/web/room/contribute/rank")
        Single<ServiceResult<RoomContributeDataInfo>> getRoomContributeRank(@Query("roomUid") String roomUid,
                                                                              @Query("uid") String uid,
                                                                              @Query("type") int type,
                                                                              @Query("dataType") String dataType);
    }
}
