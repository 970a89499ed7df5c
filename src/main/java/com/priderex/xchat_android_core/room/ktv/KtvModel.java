/*
 * Singleton client for a room's KTV song queue and the song catalogue. Each public method forwards
 * to a Retrofit interface built from HttpManager. Calls that change the queue add the ticket from
 * AuthModel and pass through RxHelper.handleSchedulers and then handleStringData, so the
 * ServiceResult<String> reply comes out as a plain Single<String>. getRoomMusic gets only
 * handleSchedulers. The room-list, catalogue and search calls return the Api's Single with no
 * composition at all.
 */
package com.priderex.xchat_android_core.room.ktv;

import com.priderex.xchat_android_core.auth.AuthModel;
import com.priderex.xchat_android_core.base.BaseModel;
import com.priderex.xchat_android_core.bean.response.ServiceResult;
import com.priderex.xchat_android_core.room.ktv.bean.KtvRoomInfo;
import com.priderex.xchat_android_core.room.ktv.bean.MusicInfo;
import com.priderex.xchat_android_core.room.ktv.bean.RoomMusicInfo;
import com.priderex.xchat_android_core.utils.net.RxHelper;
import com.priderex.xchat_android_library.network.client.HttpManager;

import java.util.List;

import io.reactivex.Single;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * <p> KTV: 房间的点歌队列 (点歌、置顶、切歌、删歌) 与 KTV 房间列表。 </p>
 */
public class KtvModel extends BaseModel {

    /**
     * Volatile so that the double-checked locking in get() never hands another thread a partly
     * built instance.
     */
    private static volatile KtvModel instance;
    /**
     * Built once per instance; every method below goes through this one Api.
     */
    private final Api api = HttpManager.create(Api.class);

    /**
     * Creates the single instance lazily. The second null check inside the lock stops two threads
     * that both saw null from each creating an instance.
     */
    public static KtvModel get() {
        if (instance == null) {
            synchronized (KtvModel.class) {
                if (instance == null) {
                    instance = new KtvModel();
                }
            }
        }
        return instance;
    }

    /**
     * 房间当前在唱的歌和点歌队列。
     */
    public Single<ServiceResult<RoomMusicInfo>> getRoomMusic(long roomUid) {
        // Keeps the ServiceResult wrapper, so the caller reads the data from it.
        return api.getRoomMusic(roomUid).compose(RxHelper.handleSchedulers());
    }

    /**
     * 点一首歌, 加到房间队列末尾。
     */
    public Single<String> chooseMusic(int musicId, long uid, long roomUid) {
        // uid is sent as given, not read from AuthModel, so the caller decides whose choice it is;
        // only the ticket comes from the logged-in session.
        return api.chooseMusic(musicId, uid, roomUid, AuthModel.get().getTicket())
                .compose(RxHelper.handleSchedulers()).compose(RxHelper.handleStringData());
    }

    /**
     * 清空房间的点歌队列。
     */
    public Single<String> deleteRoomAllChooseMusic(long roomUid) {
        // Both the acting uid and the ticket come from AuthModel, so the queue is cleared as the
        // logged-in user; the caller gives only the room.
        return api.deleteRoomAllChooseMusic(AuthModel.get().getCurrentUid(), roomUid, AuthModel.get().getTicket())
                .compose(RxHelper.handleSchedulers()).compose(RxHelper.handleStringData());
    }

    /**
     * 删掉某人点的一首歌。
     */
    public Single<String> deleteUserChooseMusic(int musicId, long uid, long roomUid) {
        return api.deleteUserChooseMusic(musicId, uid, roomUid, AuthModel.get().getTicket())
                .compose(RxHelper.handleSchedulers()).compose(RxHelper.handleStringData());
    }

    /**
     * 删掉 uid 点的所有歌 (operatorUid 是操作的人)。
     */
    public Single<String> deleteUserAllChooseMusic(long operatorUid, long uid) {
        // operatorUid goes out as the uid field and uid goes out as targetUid; no room id is part
        // of this request.
        return api.deleteUserAllChooseMusic(operatorUid, uid, AuthModel.get().getTicket())
                .compose(RxHelper.handleSchedulers()).compose(RxHelper.handleStringData());
    }

    /**
     * 上报播放出错。
     */
    public Single<String> musicError(int code, long uid, String message) {
        // Sends no ticket, unlike the queue calls; code and message are passed through as given.
        return api.musicError(code, uid, message)
                .compose(RxHelper.handleSchedulers()).compose(RxHelper.handleStringData());
    }

    /**
     * 把一首歌置顶。
     */
    public Single<String> popMusic(int musicId, long uid, long roomUid) {
        return api.popMusic(musicId, uid, roomUid, AuthModel.get().getTicket())
                .compose(RxHelper.handleSchedulers()).compose(RxHelper.handleStringData());
    }

    /**
     * 切到队列里的下一首。
     */
    public Single<String> switchMusic(long roomUid) {
        // As in deleteRoomAllChooseMusic, the acting uid and the ticket come from AuthModel.
        return api.switchMusic(AuthModel.get().getCurrentUid(), roomUid, AuthModel.get().getTicket())
                .compose(RxHelper.handleSchedulers()).compose(RxHelper.handleStringData());
    }

    /**
     * KTV 房间列表。
     */
    public Single<ServiceResult<List<KtvRoomInfo>>> getKtvRooms(int type, int page, int pageSize) {
        // Returned without handleSchedulers or handleStringData, so the subscriber gets the raw
        // ServiceResult from the Api's Single.
        return api.getKtvRooms(type, page, pageSize);
    }

    /**
     * 曲库: 可点的歌, 分页。
     */
    public Single<ServiceResult<List<MusicInfo>>> getMusicList(int page, int pageSize) {
        return api.getMusicList(page, pageSize);
    }

    /**
     * 按歌名或歌手搜索曲库, 分页。
     */
    public Single<ServiceResult<List<MusicInfo>>> searchMusic(String key, int page, int pageSize) {
        return api.searchMusic(key, page, pageSize);
    }

    private interface Api {
        @GET("/api/web/ktv/music/list")
        Single<ServiceResult<List<MusicInfo>>> getMusicList(@Query("page") int page, @Query("pageSize") int pageSize);

        @GET("/api/web/ktv/music/search")
        Single<ServiceResult<List<MusicInfo>>> searchMusic(@Query("key") String key, @Query("page") int page,
                                                         @Query("pageSize") int pageSize);

        @GET("/api/web/ktv/room/music")
        Single<ServiceResult<RoomMusicInfo>> getRoomMusic(@Query("roomUid") long roomUid);

        @FormUrlEncoded
        @POST("/api/web/ktv/music/choose")
        Single<ServiceResult<String>> chooseMusic(@Field("musicId") int musicId, @Field("uid") long uid,
                                                  @Field("roomUid") long roomUid, @Field("ticket") String ticket);

        @FormUrlEncoded
        @POST("/api/web/ktv/music/room/clear")
        Single<ServiceResult<String>> deleteRoomAllChooseMusic(@Field("uid") long uid, @Field("roomUid") long roomUid,
                                                               @Field("ticket") String ticket);

        @FormUrlEncoded
        @POST("/api/web/ktv/music/delete")
        Single<ServiceResult<String>> deleteUserChooseMusic(@Field("musicId") int musicId, @Field("uid") long uid,
                                                            @Field("roomUid") long roomUid, @Field("ticket") String ticket);

        /**
         * uid is the operator and targetUid is the user whose songs are removed, matching the
         * order in which deleteUserAllChooseMusic passes them.
         */
        @FormUrlEncoded
        @POST("/api/web/ktv/music/user/clear")
        Single<ServiceResult<String>> deleteUserAllChooseMusic(@Field("uid") long uid, @Field("targetUid") long targetUid,
                                                               @Field("ticket") String ticket);

        @FormUrlEncoded
        @POST("/api/web/ktv/music/error")
        Single<ServiceResult<String>> musicError(@Field("code") int code, @Field("uid") long uid,
                                                 @Field("message") String message);

        @FormUrlEncoded
        @POST("/api/web/ktv/music/pop")
        Single<ServiceResult<String>> popMusic(@Field("musicId") int musicId, @Field("uid") long uid,
                                               @Field("roomUid") long roomUid, @Field("ticket") String ticket);

        @FormUrlEncoded
        @POST("/api/web/ktv/music/switch")
        Single<ServiceResult<String>> switchMusic(@Field("uid") long uid, @Field("roomUid") long roomUid,
                                                  @Field("ticket") String ticket);

        @GET("/api/web/ktv/room/list")
        Single<ServiceResult<List<KtvRoomInfo>>> getKtvRooms(@Query("type") int type, @Query("page") int page,
                                                             @Query("pageSize") int pageSize);
    }
}
