/*
 * Defines the callbacks a presenter uses to push homepage data into a view: user info, album
 * photos, ranks, cars, the gift wall, messages and room info. PersonalHomepageUserGiftFragment
 * implements all of them but acts only on showGiftWall.
 */
package com.priderex.duanhun.user.view;

import android.support.annotation.Nullable;

import com.priderex.xchat_android_core.decoration.car.bean.CarInfo;
import com.priderex.xchat_android_core.room.bean.RoomInfo;
import com.priderex.xchat_android_core.user.bean.GiftWallInfo;
import com.priderex.xchat_android_core.user.bean.UserInfo;
import com.priderex.xchat_android_core.user.bean.UserPhoto;
import com.priderex.xchat_android_core.user.bean.UserRankInfo;
import com.priderex.xchat_android_library.base.MvpView;

import java.util.List;

/**
 * 个人主页View
 */
public interface PersonalHomepageView extends MvpView {

    /**
     * @param data 用户信息
     */
    void showUserInfo(UserInfo data);

    /**
     * @param data 相册照片
     */
    void showUserPhotos(List<UserPhoto> data);

    /**
     * @param data 等级
     */
    void showUserRanks(List<UserRankInfo> data);

    /**
     * @param data 座驾
     */
    void showCars(List<CarInfo> data);

    /**
     * The gift fragment's implementation accepts null as an empty wall and appends filler entries
     * to the list it receives.
     */
    void showGiftWall(List<GiftWallInfo> data);

    /**
     * The gift fragment ignores this callback, so messages sent to that view are not shown.
     */
    void showMessage(String message);
    /**
     * @param data 是否在房间信息
     */
    void  showRoomInfo(@Nullable RoomInfo data);
}
