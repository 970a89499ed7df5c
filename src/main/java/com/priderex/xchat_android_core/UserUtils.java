/*
 * Static shortcuts to the current user and room that forward to the UserModel, AuthModel and
 * AvRoomDataManager singletons and return whatever those hold at call time.
 */
package com.priderex.xchat_android_core;

import com.priderex.xchat_android_core.auth.AuthModel;
import com.priderex.xchat_android_core.manager.AvRoomDataManager;
import com.priderex.xchat_android_core.user.UserModel;
import com.priderex.xchat_android_core.user.bean.UserInfo;

/**
 * 用户信息类
 */
public class UserUtils {


    /**
     * 得到自己用户信息
     *
     * @return
     */
    public static UserInfo getUserInfo() {
        return UserModel.get().getCacheLoginUserInfo();
    }

    /**
     * 获取uid
     *
     * @return
     */
    public static long getUserUid() {
        return AuthModel.get().getCurrentUid();
    }

    /**
     * 获取房间id
     *
     * @return
     */
    public static long getCurrentRoomId() {
        // 0 stands for no current room, returned when mCurrentRoomInfo is null.
        return AvRoomDataManager.get().mCurrentRoomInfo == null ? 0 : AvRoomDataManager.get().mCurrentRoomInfo.getRoomId();
    }
    /**
     * 获取房主uid
     *
     * @return
     */
    public static long getCurrentRoomUid() {
        // Likewise, 0 means there is no current room to take the owner uid from.
        return AvRoomDataManager.get().mCurrentRoomInfo == null ? 0 : AvRoomDataManager.get().mCurrentRoomInfo.getUid();
    }
}
