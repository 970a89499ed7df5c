package com.priderex.duanhun.user.view;

import com.priderex.xchat_android_core.decoration.car.bean.CarInfo;
import com.priderex.xchat_android_core.family.bean.FamilyInfo;
import com.priderex.xchat_android_core.magic.bean.MagicInfo;
import com.priderex.xchat_android_core.user.bean.UserRankInfo;

import java.util.List;

/**
 * 个人资料卡: the profile tab that shows every block on one page. It takes what
 * PersonalHomepageUserInfoPresenter sends to a PersonalHomepageView under its own names.
 */
public interface PersonalHomepageUserInfoView extends PersonalHomepageView {

    void showPhotoDesc(String desc);

    void showFamilyInfo(FamilyInfo familyInfo);

    void hideFamilyInfo();

    void showRankList(List<UserRankInfo> userRankList);

    void showCarList(List<CarInfo> carList);

    void showMagicList(List<MagicInfo> magicList);

    @Override
    default void showMessage(String message) {
        showPhotoDesc(message);
    }

    @Override
    default void showUserRanks(List<UserRankInfo> data) {
        showRankList(data);
    }

    @Override
    default void showCars(List<CarInfo> data) {
        showCarList(data);
    }
}
