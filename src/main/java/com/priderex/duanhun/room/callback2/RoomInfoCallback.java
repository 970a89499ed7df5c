/*
 * MVP view callback that receives room details; the room may be null, so implementations must
 * check before using it.
 */
package com.priderex.duanhun.room.callback2;

import android.support.annotation.Nullable;

import com.priderex.xchat_android_core.room.bean.RoomInfo;
import com.priderex.xchat_android_library.base.MvpView;

/**
 * <p> 房间信息。
 */
public interface RoomInfoCallback extends MvpView {

    void onRoomInfo(@Nullable RoomInfo roomInfo);
}
