package com.priderex.duanhun.user.presenter;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import com.priderex.duanhun.base.BaseMvpPresenter;
import com.priderex.duanhun.user.PersonalHomepageView;
import com.priderex.xchat_android_core.auth.AuthModel;
import com.priderex.xchat_android_core.decoration.car.bean.CarInfo;
import com.priderex.xchat_android_core.room.bean.RoomInfo;
import com.priderex.xchat_android_core.room.model.AvRoomModel;
import com.priderex.xchat_android_core.user.AttentionModel;
import com.priderex.xchat_android_core.user.UserModel;
import com.priderex.xchat_android_core.user.bean.UserInfo;
import com.priderex.xchat_android_library.base.PresenterEvent;
import com.priderex.xchat_android_library.network.client.callback.ResultCallback;

/**
 * 个人主页: the user, the room they are in, their own room and whether the viewer follows them.
 */
public class PersonalHomepagePresenter extends BaseMvpPresenter<PersonalHomepageView> {
    private boolean hasLoaded = false;

    private UserInfo userInfo;
    /** The room the user owns. */
    private RoomInfo roomInfo;
    /** The room the user is in now. */
    private RoomInfo whereRoomInfo;
    private boolean attention;

    /**
     * Shows the user and plays their car's entrance effect, if any.
     */
    @SuppressLint("CheckResult")
    public void loadUserInfo(long userId) {
        UserModel.get().getUserInfo(userId, true)
                .compose(bindUntilEvent(PresenterEvent.DESTROY))
                .subscribe((info, throwable) -> {
                    if (info == null || getMvpView() == null) return;
                    userInfo = info;
                    hasLoaded = true;
                    getMvpView().showUserInfo(info);
                    CarInfo car = info.getCarInfo();
                    if (car != null && !TextUtils.isEmpty(car.getEffect())) {
                        getMvpView().playSvgaUrl(car.getEffect());
                    }
                });
    }

    /**
     * Looks up the room the user is in now and the room they own; each shows or hides its row.
     */
    @SuppressLint("CheckResult")
    public void loadRoomInfo(long userId) {
        AvRoomModel.get().getUserRoom(userId)
                .compose(bindUntilEvent(PresenterEvent.DESTROY))
                .subscribe((result, throwable) -> {
                    whereRoomInfo = result != null && result.isSuccess() ? result.getData() : null;
                    if (getMvpView() == null) return;
                    if (whereRoomInfo != null && whereRoomInfo.getUid() > 0) {
                        getMvpView().showWhereLayout();
                    } else {
                        getMvpView().hideWhereLayout();
                    }
                });
        AvRoomModel.get().requestRoomInfoFromService(String.valueOf(userId), new ResultCallback<RoomInfo>() {
            @Override
            public void onSuccess(RoomInfo info) {
                roomInfo = info;
                if (getMvpView() == null) return;
                if (info != null && info.getUid() > 0) {
                    getMvpView().showRoomLayout();
                } else {
                    getMvpView().hideRoomLayout();
                }
            }

            @Override
            public void onFail(int code, String err) {
                roomInfo = null;
                if (getMvpView() != null) getMvpView().hideRoomLayout();
            }
        });
    }

    /**
     * Own page: edit mode. Another user's page: the follow button, after asking whether the viewer
     * follows them.
     */
    @SuppressLint("CheckResult")
    public void loadCounts(long userId) {
        long myUid = AuthModel.get().getCurrentUid();
        if (myUid == userId) {
            getMvpView().showEditMode();
            return;
        }
        AttentionModel.get().isFocused(myUid, userId)
                .compose(bindUntilEvent(PresenterEvent.DESTROY))
                .subscribe((focused, throwable) -> {
                    attention = focused != null && focused;
                    if (getMvpView() != null) getMvpView().updateAttentionButton(attention);
                });
    }

    public boolean isAttention() {
        return attention;
    }

    /**
     * Follows (true) or unfollows (false) the user. On failure the page gets the unchanged state.
     */
    @SuppressLint("CheckResult")
    public void setAttention(long userId, boolean follow) {
        long myUid = AuthModel.get().getCurrentUid();
        (follow ? AttentionModel.get().addFocus(myUid, userId) : AttentionModel.get().cancelFocus(myUid, userId))
                .compose(bindUntilEvent(PresenterEvent.DESTROY))
                .subscribe((result, throwable) -> {
                    if (throwable == null) attention = follow;
                    if (getMvpView() != null) getMvpView().onAttentionResult(attention);
                });
    }

    /**
     * Plays or stops the user's voice introduction; nothing when they have none.
     */
    public void playVoice() {
        if (userInfo != null && !TextUtils.isEmpty(userInfo.getUserVoice())) {
            getMvpView().toggleVoicePlay(userInfo.getUserVoice());
        }
    }

    public RoomInfo getWhereRoomInfo() {
        return whereRoomInfo;
    }

    public RoomInfo getRoomInfo() {
        return roomInfo;
    }
}
