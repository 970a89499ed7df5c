/*
 * Declares room settings operations: editing a room as owner or admin, fetching room info through
 * a callback and listing tags.
 */
package com.priderex.xchat_android_core.room.model.inteface;

import com.priderex.xchat_android_core.base.IModel;
import com.priderex.xchat_android_core.room.bean.RoomInfo;
import com.priderex.xchat_android_core.room.bean.RoomSettingTabInfo;
import com.priderex.xchat_android_library.network.client.callback.ResultCallback;

import io.reactivex.Single;

import java.util.List;

public interface IRoomSettingModel extends IModel {

    /**
     * The tag here is a single int, unlike the String roomTag plus int tagId pair in
     * RoomSettingModel, so that model's methods cannot be passed through unchanged.
     */
    Single<RoomInfo> updateRoomInfo(String title, String roomDesc, String introduction, String roomPwd, int roomTag, long uid, String roomExtra, boolean openOriginAudio, int coverId);

    Single<RoomInfo> updateByAdmin(long targetUid, String title, String desc, String notice, String password, int tag, long uid, String last5NoticeId, boolean openOriginAudio, int coverId);

    void requestRoomInfoFromService(String uid, ResultCallback<RoomInfo> resultCallback);

    Single<List<RoomSettingTabInfo>> requestTagAll(String roomTag);
}
