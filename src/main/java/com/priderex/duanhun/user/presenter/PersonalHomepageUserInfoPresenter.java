/*
 * Loads the parts of a user's homepage: cars, gift wall, current room, profile text with photos
 * and ranks, and the magic cast on the user. Each part runs as its own single-result stream, bound
 * to the presenter's destroy event, and pushes its result to the attached view. The calls do not
 * depend on each other, so they can run in any order. Errors reach the view as null lists or an
 * empty message. Only loadUserRoom keeps state, in room.
 */
package com.priderex.duanhun.user.presenter;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import com.priderex.duanhun.base.BaseMvpPresenter;
import com.priderex.duanhun.user.view.PersonalHomepageUserInfoView;
import com.priderex.duanhun.user.view.PersonalHomepageView;
import com.priderex.xchat_android_core.decoration.car.CarModel;
import com.priderex.xchat_android_core.decoration.car.bean.CarInfo;
import com.priderex.xchat_android_core.magic.MagicModel;
import com.priderex.xchat_android_core.room.bean.RoomInfo;
import com.priderex.xchat_android_core.room.bean.RoomResult;
import com.priderex.xchat_android_core.room.model.AvRoomModel;
import com.priderex.xchat_android_core.user.UserModel;
import com.priderex.xchat_android_core.user.bean.GiftWallInfo;
import com.priderex.xchat_android_core.user.bean.UserInfo;
import com.priderex.xchat_android_core.utils.net.RxHelper;
import com.priderex.xchat_android_library.base.PresenterEvent;

import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;

import java.util.List;

public class PersonalHomepageUserInfoPresenter extends BaseMvpPresenter<PersonalHomepageView> {

    /**
     * Holds the data of the last getUserRoom response, even when the view was told there is no
     * room, and null after an error or a null response.
     */
    private RoomInfo room;

    public void loadUserCars(long userId) {
        CarModel.get().getUserCars(userId)
                .compose(RxHelper.handleBeanData())
                .compose(bindUntilEvent(PresenterEvent.DESTROY))
                .subscribe(new SingleObserver<List<CarInfo>>() {
                    @Override
                    public void onSuccess(List<CarInfo> carInfos) {
                        getMvpView().showCars(carInfos);
                    }

                    // Left empty because the bindUntilEvent step above already ends the stream
                    // when the presenter is destroyed.
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onError(Throwable e) {
                        if (getMvpView() != null) {
                            // On error the view gets a null list rather than an empty one.
                            getMvpView().showCars(null);
                        }
                    }
                });
    }

    public void loadGiftWall(long uid) {
        UserModel.get().requestUserGiftWall(uid, 2)
                .compose(bindUntilEvent(PresenterEvent.DESTROY))
                .subscribe(new SingleObserver<List<GiftWallInfo>>() {
                    @Override
                    public void onSuccess(List<GiftWallInfo> walls) {
                        getMvpView().showGiftWall(walls);
                    }

                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onError(Throwable e) {
                        if (getMvpView() != null) {
                            getMvpView().showGiftWall(null);
                        }
                    }
                });
    }

    public void loadUserRoom(long uid) {
        AvRoomModel.get().getUserRoom(uid)
                .compose(bindUntilEvent(PresenterEvent.DESTROY))
                .subscribe(new SingleObserver<RoomResult>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onSuccess(RoomResult response) {
                        if (response != null) {
                            room = response.getData();
                            // Example: a successful response whose room has uid 0 is still stored
                            // in room, but the view gets null. A response that is not successful
                            // also stores its data.
                            if (response.isSuccess() && response.getData() != null && response.getData().getUid() > 0) {
                                getMvpView().showRoomInfo(room);
                            } else {
                                getMvpView().showRoomInfo(null);
                            }
                        } else {
                            // A null response clears room so that it does not keep an earlier
                            // user's room.
                            room = null;
                            getMvpView().showRoomInfo(null);
                        }

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Errors clear room, and the view is called only while one is attached.
                        room = null;
                        if (getMvpView() != null) {
                            getMvpView().showRoomInfo(null);
                        }
                    }

                });
    }

    public void loadUserInfo(long userId) {
        UserModel.get().getUserInfo(userId, true)
                .compose(bindUntilEvent(PresenterEvent.DESTROY))
                .subscribe(new SingleObserver<UserInfo>() {

                    @Override
                    public void onSuccess(UserInfo userInfo) {
                        if (userInfo != null) {
                            // A null or empty description is passed on as "".
                            getMvpView().showMessage(TextUtils.isEmpty(userInfo.getUserDesc()) ? "" : userInfo.getUserDesc());
                            getMvpView().showUserPhotos(userInfo.getPrivatePhoto());
                            getMvpView().showUserRanks(userInfo.getUserRankList());

                            // showUserInfo runs only for a non-null user. The null branch below
                            // clears the message, photos and ranks without calling it.
                            getMvpView().showUserInfo(userInfo);
                        } else {
                            getMvpView().showMessage("");
                            getMvpView().showUserPhotos(null);
                            getMvpView().showUserRanks(null);
                        }
                    }

                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onError(Throwable e) {
                        if (getMvpView() != null) {
                            getMvpView().showMessage("");
                            getMvpView().showUserPhotos(null);
                            getMvpView().showUserRanks(null);
                        }
                    }
                });
    }

    /**
     * 被施展的魔法: the magic cast on the user, for a page that shows it.
     */
    @SuppressLint("CheckResult")
    public void getMagicList(long uid) {
        // The two-argument subscriber receives both outcomes. On error, magicList is null, and
        // that null is passed on to showMagicList.
        MagicModel.get().getTargetMagicWall(uid)
                .compose(bindUntilEvent(PresenterEvent.DESTROY))
                .subscribe((magicList, throwable) -> {
                    // Only a view that also implements PersonalHomepageUserInfoView receives the
                    // list. Other views, or no view, get nothing.
                    if (getMvpView() instanceof PersonalHomepageUserInfoView) {
                        ((PersonalHomepageUserInfoView) getMvpView()).showMagicList(magicList);
                    }
                });
    }
}
