/*
 * Singleton client for a room's half-hour and week-star rankings. Both methods send the room
 * owner's uid and the logged-in uid as strings. They then apply RxHelper.handleBeanData and the
 * Transformer, so the returned Single carries the data itself instead of a ServiceResult.
 */
package com.priderex.xchat_android_core.room.model;

import com.priderex.xchat_android_core.auth.AuthModel;
import com.priderex.xchat_android_core.base.BaseModel;
import com.priderex.xchat_android_core.bean.response.ServiceResult;
import com.priderex.xchat_android_core.room.bean.RoomRankHalfHourDataInfo;
import com.priderex.xchat_android_core.room.bean.RoomRankWeekStarDataInfo;
import com.priderex.xchat_android_core.room.model.inteface.IRoomRankModel;
import com.priderex.xchat_android_core.utils.net.RxHelper;
import com.priderex.xchat_android_library.network.client.HttpManager;

import io.reactivex.Single;

import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * <p> 房间榜单: 半小时榜 (本房间在本半小时的排名与榜单) 和周星榜。 </p>
 */
public class RoomRankModel extends BaseModel implements IRoomRankModel {

    /**
     * Volatile for the double-checked locking in get().
     */
    private static volatile RoomRankModel instance;
    private final Api api = HttpManager.create(Api.class);

    public static RoomRankModel get() {
        if (instance == null) {
            synchronized (RoomRankModel.class) {
                if (instance == null) {
                    instance = new RoomRankModel();
                }
            }
        }
        return instance;
    }

    /**
     * @param roomUid 房主 uid
     */
    @Override
    public Single<RoomRankHalfHourDataInfo> getRoomRankHalfHourList(long roomUid) {
        // handleBeanData unwraps first, so the Transformer already works on
        // RoomRankHalfHourDataInfo; the current uid is read fresh on every call.
        return api.getRoomRankHalfHourList(String.valueOf(roomUid), String.valueOf(AuthModel.get().getCurrentUid()))
                .compose(RxHelper.handleBeanData())
                .compose(new Transformer<>());
    }

    /**
     * Same flow as the half-hour list, but the result is the list of week-star entries.
     */
    @Override
    public Single<List<RoomRankWeekStarDataInfo>> getRoomRankWeekStarList(long roomUid) {
        return api.getRoomRankWeekStarList(String.valueOf(roomUid), String.valueOf(AuthModel.get().getCurrentUid()))
                .compose(RxHelper.handleBeanData())
                .compose(new Transformer<>());
    }

    /**
     * Both endpoints take the same two string query parameters.
     */
    private interface Api {
        @GET("/api/web/room/rank/halfHour")
        Single<ServiceResult<RoomRankHalfHourDataInfo>> getRoomRankHalfHourList(@Query("roomUid") String roomUid,
                                                                                 @Query("uid") String uid);

        @GET("/api/web/room/rank/weekStar")
        Single<ServiceResult<List<RoomRankWeekStarDataInfo>>> getRoomRankWeekStarList(@Query("roomUid") String roomUid,
                                                                                       @Query("uid") String uid);
    }
}
