package com.priderex.xchat_android_core.room.model;

import com.priderex.xchat_android_core.bean.response.ServiceResult;
import com.priderex.xchat_android_core.manager.BaseMvpModel;
import com.priderex.xchat_android_core.room.bean.RoomInfo;
import com.priderex.xchat_android_core.room.bean.RoomSettingTabInfo;
import com.priderex.xchat_android_core.utils.net.RxHelper;
import com.priderex.xchat_android_library.network.client.HttpManager;
import com.priderex.xchat_android_library.network.client.callback.ResultCallback;

import io.reactivex.Oooo0;
import io.reactivex.o00oO0o;

import java.util.List;

import retrofit2.o0OO00O.OooO;
import retrofit2.o0OO00O.OooO0OO;
import retrofit2.o0OO00O.OooOO0;
import retrofit2.o0OO00O.o000oOoO;
import retrofit2.o0OO00O.oo000o;

/**
 * Room setting requests. Every public method builds its request from the nested service, and most
 * return a stream for the caller to subscribe to; requestRoomInfoFromService instead hands its
 * result to a callback.
 */
public class RoomSettingModel extends BaseMvpModel {

    /**
     * One service proxy is created per model instance and shared by every request method below.
     */
    private final RoomSettingService mRoomSettingService = HttpManager.create(RoomSettingService.class);

    /**
     * Arguments map to request fields by the names in the annotations, not by the Java parameter
     * names.
     */
    public interface RoomSettingService {
        @o000oOoO("/api/web/super/update/room/limit")
        @OooO
        o00oO0o<ServiceResult<String>> unlockRoom(@OooO0OO("roomUid") long roomUid,
                                                  @OooO0OO("limitType") String limitType,
                                                  @OooO0OO("roomPwd") String roomPwd);

        /**
         * The eight String and numeric fields sit next to each other. Swapping two of the same
         * type (title and roomDesc, or tagId and audioQuality) still compiles but sends the wrong
         * values.
         */
        @o000oOoO("/api/web/room/update")
        @OooO
        o00oO0o<ServiceResult<RoomInfo>> updateRoomInfo(@OooO0OO("title") String title,
                                                         @OooO0OO("roomDesc") String roomDesc,
                                                         @OooO0OO("introduction") String introduction,
                                                         @OooO0OO("roomPwd") String roomPwd,
                                                         @OooO0OO("roomTag") String roomTag,
                                                         @OooO0OO("tagId") int tagId,
                                                         @OooO0OO("uid") long uid,
                                                         @OooO0OO("hasAnimationEffect") boolean hasAnimationEffect,
                                                         @OooO0OO("audioQuality") int audioQuality);

        /**
         * This takes the same fields as updateRoomInfo, with roomUid first to name the target
         * room. uid is a separate field.
         */
        @o000oOoO("/api/web/room/updateByAdmin")
        @OooO
        o00oO0o<ServiceResult<RoomInfo>> updateByAdmin(@OooO0OO("roomUid") long roomUid,
                                                       @OooO0OO("title") String title,
                                                       @OooO0OO("roomDesc") String roomDesc,
                                                       @OooO0OO("introduction") String introduction,
                                                       @OooO0OO("roomPwd") String roomPwd,
                                                       @OooO0OO("roomTag") String roomTag,
                                                       @OooO0OO("tagId") int tagId,
                                                       @OooO0OO("uid") long uid,
                                                       @OooO0OO("hasAnimationEffect") boolean hasAnimationEffect,
                                                       @OooO0OO("audioQuality") int audioQuality);

        /**
         * This is the only endpoint here returning Oooo0 rather than o00oO0o, so its callers use a
         * different chain.
         */
        @OooOO0("/api/web/room/get")
        Oooo0<ServiceResult<RoomInfo>> requestRoomInfoFromService(@oo000o("uid") String uid);


        @o000oOoO("/api/web/room/tag/all")
        o00oO0o<ServiceResult<List<RoomSettingTabInfo>>> requestTagAll();

        /**
         * Both parameters use oo000o, and there is no OooO marker. Moving either one to OooO0OO
         * would change how it is sent.
         */
        @o000oOoO("/api/web/super/hide/room")
        o00oO0o<ServiceResult<String>> hideRoom(@oo000o("roomUid") long roomUid,
                                                @oo000o("type") int type);

        /**
         * The model's closeRoom passes its roomUid argument into this "uid" field.
         */
        @OooO
        @o000oOoO("/api/web/room/close")
        o00oO0o<ServiceResult<String>> closeRoom(@OooO0OO("uid") long uid);
    }

    /**
     * 更新房间信息
     */
    public o00oO0o<RoomInfo> updateRoomInfo(String title,
                                            String roomDesc,
                                            String introduction,
                                            String roomPwd,
                                            String roomTag,
                                            int tagId,
                                            long uid,
                                            String extra,
                                            boolean hasAnimationEffect,
                                            int audioQuality) {
        // The arguments must stay in the service's order. The exception function runs before the
        // result function, so failed requests are turned into errors before any data is unwrapped.
        return mRoomSettingService.updateRoomInfo(title, roomDesc, introduction, roomPwd, roomTag, tagId, uid, hasAnimationEffect, audioQuality)
                .Oooo000(io.reactivex.o00000O0.OooO00o.OooO0O0())
                .Oooo(io.reactivex.o00000O0.OooO00o.OooO0O0())
                .OooOo0o(getSingleCommonExceptionFunction())
                .OooOOo(getSingleFunction())
                .OooOo0O(io.reactivex.o0O0O00.OooO0O0.OooO00o.OooO00o());
    }

    /**
     * 修改用户房间信息
     */
    public o00oO0o<RoomInfo> updateByAdmin(long roomUid,
                                           String title,
                                           String roomDesc,
                                           String introduction,
                                           String roomPwd,
                                           String roomTag,
                                           int tagId,
                                           long uid,
                                           String extra,
                                           boolean hasAnimationEffect,
                                           int audioQuality) {
        // This chain matches updateRoomInfo, so keep the two in step when either one changes.
        return mRoomSettingService.updateByAdmin(roomUid, title, roomDesc, introduction, roomPwd, roomTag, tagId, uid, hasAnimationEffect, audioQuality)
                .Oooo000(io.reactivex.o00000O0.OooO00o.OooO0O0())
                .Oooo(io.reactivex.o00000O0.OooO00o.OooO0O0())
                .OooOo0o(getSingleCommonExceptionFunction())
                .OooOOo(getSingleFunction())
                .OooOo0O(io.reactivex.o0O0O00.OooO0O0.OooO00o.OooO00o());
    }

    public o00oO0o<List<RoomSettingTabInfo>> requestTagAll(String roomTag) {
        return mRoomSettingService.requestTagAll()
                .Oooo000(io.reactivex.o00000O0.OooO00o.OooO0O0())
                .Oooo(io.reactivex.o00000O0.OooO00o.OooO0O0())
                .OooOo0o(getSingleCommonExceptionFunction())
                .OooOOo(getSingleFunction())
                .OooOo0O(io.reactivex.o0O0O00.OooO0O0.OooO00o.OooO00o());
    }

    /**
     * 获取房间信息
     */
    public void requestRoomInfoFromService(final String uid, final ResultCallback<RoomInfo> resultCallback) {
        // The subscription is handed to execute together with the callback, so the result reaches
        // resultCallback and nothing is returned.
        execute(mRoomSettingService.requestRoomInfoFromService(uid)
                .o000oOoO(io.reactivex.o00000O0.OooO00o.OooO0O0())
                .OooooO0(io.reactivex.o00000O0.OooO00o.OooO0O0())
                .Oooo00o(io.reactivex.o0O0O00.OooO0O0.OooO00o.OooO00o()), resultCallback);
    }

    /**
     * 隐藏房间
     */
    public o00oO0o<String> hideRoom(long roomUid, int type) {
        // Unwrapping and scheduling come from RxHelper transformers, not the inline chain used by
        // the update methods.
        return mRoomSettingService.hideRoom(roomUid, type)
                .OooO0o0(RxHelper.handleStringData())
                .OooO0o0(RxHelper.handleSchedulers());
    }

    /**
     * 关闭房间
     */
    public o00oO0o<String> closeRoom(long roomUid) {
       // The server receives roomUid under the field name "uid".
       return mRoomSettingService.closeRoom(roomUid)
               .OooO0o0(RxHelper.handleStringData())
               .OooO0o0(RxHelper.handleSchedulers());
    }

    /**
     * 解锁房间
     */
    public o00oO0o<String> unlockRoom(long roomUid) {
        // This skips the common exception and result functions, so errors here come only from the
        // check below.
        return mRoomSettingService.unlockRoom(roomUid, "", "")
                .Oooo000(io.reactivex.o00000O0.OooO00o.OooO0O0())
                .Oooo(io.reactivex.o00000O0.OooO00o.OooO0O0())
                .OooOOo(result -> {
                    // Any failed result becomes an error carrying the server's message text as a
                    // plain Throwable.
                    if (result.isSuccess()) {
                        // Success always emits the fixed string "success", not the server's data.
                        return o00oO0o.OooOo00("success");
                    }
                    return o00oO0o.OooOOOO(new Throwable(result.getMessage()));
                }).OooOo0O(io.reactivex.o0O0O00.OooO0O0.OooO00o.OooO00o());
    }
}
