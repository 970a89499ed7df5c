/*
 * Singleton client for a room's charm ranking. getRoomCharmList sends the room owner's uid, the
 * logged-in uid read from AuthModel, the page and the period type to one GET endpoint. It then
 * passes the reply through a Transformer, and the caller receives it still wrapped in
 * ServiceResult.
 */
package com.priderex.xchat_android_core.room.model;

import com.priderex.xchat_android_core.auth.AuthModel;
import com.priderex.xchat_android_core.base.BaseModel;
import com.priderex.xchat_android_core.bean.response.ServiceResult;
import com.priderex.xchat_android_core.room.bean.RoomContributeDataInfo;
import com.priderex.xchat_android_core.room.model.inteface.IRoomCharmModel;
import com.priderex.xchat_android_library.network.client.HttpManager;

import io.reactivex.Single;

import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * <p> 房间魅力榜: 当前房间里谁收到的礼物最多, 按 日 (day) / 周 (week) / 总 (total) 统计。 </p>
 */
public class RoomCharmModel extends BaseModel implements IRoomCharmModel {

    /**
     * Volatile for the double-checked locking in get().
     */
    private static volatile RoomCharmModel instance;
    private final Api api = HttpManager.create(Api.class);

    public static RoomCharmModel get() {
        if (instance == null) {
            synchronized (RoomCharmModel.class) {
                if (instance == null) {
                    instance = new RoomCharmModel();
                }
            }
        }
        return instance;
    }

    /**
     * @param roomUid  房主 uid
     * @param page     页码, 从 1 开始
     * @param pageSize 每页人数
     * @param dataType day / week / total
     */
    @Override
    public Single<ServiceResult<RoomContributeDataInfo>> getRoomCharmList(String roomUid, int page, int pageSize, String dataType) {
        // The current uid is read on every call, so after the logged-in user changes, the next
        // request carries the new uid.
        return api.getRoomCharmRank(roomUid, String.valueOf(AuthModel.get().getCurrentUid()), page, pageSize, dataType)
                .compose(new Transformer<>());
    }

    /**
     * Both ids travel as strings in the query, together with the paging values and the period
     * type.
     */
    private interface Api {
        @GET("/api/web/room/charm/rank")
        Single<ServiceResult<RoomContributeDataInfo>> getRoomCharmRank(@Query("roomUid") String roomUid,
                                                                         @Query("uid") String uid,
                                                                         @Query("page") int page,
                                                                         @Query("pageSize") int pageSize,
                                                                         @Query("dataType") String dataType);
    }
}
