/*
 * Reads and updates a room's settings for a RoomSettingView and pushes room events after
 * audio-quality and gift-effect updates. Room info comes through a callback on RoomSettingModel.
 * The tag list and both update paths return single results, whose value or throwable is routed to
 * view methods. The plain update and the admin update share the same empty-title rule and the same
 * result handling, but only the admin path sends a roomId. The two IMNetEaseManager updates post
 * event 3 with the returned message onto the shared chat-room event observable, each under its own
 * condition.
 */
package com.priderex.duanhun.avroom.presenter;

import com.priderex.duanhun.base.BaseMvpPresenter;
import com.priderex.duanhun.room.callback.RoomSettingView;
import com.priderex.xchat_android_core.auth.AuthModel;
import com.priderex.xchat_android_core.manager.AvRoomDataManager;
import com.priderex.xchat_android_core.manager.IMNetEaseManager;
import com.priderex.xchat_android_core.manager.RoomEvent;
import com.priderex.xchat_android_core.room.bean.RoomInfo;
import com.priderex.xchat_android_core.room.bean.RoomSettingTabInfo;
import com.priderex.xchat_android_core.room.model.RoomSettingModel;
import com.priderex.xchat_android_core.user.UserModel;
import com.priderex.xchat_android_core.user.bean.UserInfo;
import com.priderex.xchat_android_library.network.client.callback.ResultCallback;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;

import io.reactivex.functions.BiConsumer;

import java.util.List;

public class RoomSettingPresenter extends BaseMvpPresenter<RoomSettingView> {
    private final RoomSettingModel settingModel = new RoomSettingModel();

    public void requestRoomInfo(final long uid) {
        // uid is sent to the service as a decimal string. Only success reaches the view; a failure
        // is not passed on.
        settingModel.requestRoomInfoFromService("" + uid, new ResultCallback<RoomInfo>() {
            @Override
            public void onSuccess(RoomInfo roomInfo) {
                if (getMvpView() != null) {
                    getMvpView().onSettingRoomUpdated(roomInfo);
                }
            }

            @Override
            public void onFail(int code, String error) {

            }
        });
    }


    public void requestTagList() {
        // The ticket from AuthModel is read at call time and sent with the request.
        settingModel.requestTagAll(AuthModel.get().getTicket())
                .subscribe(new BiConsumer<List<RoomSettingTabInfo>, Throwable>() {
                    @Override
                    public void accept(List<RoomSettingTabInfo> tabInfos, Throwable throwable) throws Exception {
                        RoomSettingView mvpView = getMvpView();
                        if (mvpView == null) {
                            return;
                        }
                        // An error goes to onSettingAnnouncementChanged with its message, and a
                        // success goes to onSettingTabsLoaded with the tab list.
                        if (throwable != null) {
                            mvpView.onSettingAnnouncementChanged(throwable.getMessage());
                        } else {
                            mvpView.onSettingTabsLoaded(tabInfos);
                        }
                    }
                });
    }


    public void updateRoomByAdmin(long roomId, String title, String announcement, String backPic, String roomDesc, String roomPwd,
                                  int roomTag, boolean isPermitRoom, int newRoomTagId) {
        long currentUid = AuthModel.get().getCurrentUid();
        // Only an exactly empty title is replaced, by the current user's cached nickname followed
        // by a fixed suffix. A null title passes through unchanged, and if there is no cached
        // profile the empty title is sent.
        if ("".equals(title)) {
            UserInfo userInfo = UserModel.get().getCacheUserInfoByUid(currentUid);
            if (userInfo != null) {
                title = userInfo.getNick() + "的房间";
            }
        }
        // currentUid and the ticket are added to the request. The reply goes to
        // onSettingRoomLoaded, or its error message to onSettingNameChanged.
        settingModel.updateByAdmin(roomId, title, announcement, backPic, roomDesc, roomPwd, roomTag,
                currentUid, AuthModel.get().getTicket(), isPermitRoom, newRoomTagId)
                .subscribe(new BiConsumer<RoomInfo, Throwable>() {
                    @Override
                    public void accept(RoomInfo roomInfo, Throwable throwable) throws Exception {
                        RoomSettingView mvpView = getMvpView();
                        if (mvpView == null) {
                            return;
                        }
                        if (throwable != null) {
                            mvpView.onSettingNameChanged(throwable.getMessage());
                        } else {
                            mvpView.onSettingRoomLoaded(roomInfo);
                        }
                    }
                });
    }

    public void updateAudioQuality(RoomInfo roomInfo) {
        // roomInfo must be non-null, since its room id is read at once. It is read again when the
        // reply arrives.
        IMNetEaseManager.get().updateAudiouality(roomInfo.getRoomId())
                .subscribe(new BiConsumer<ChatRoomMessage, Throwable>() {
                    @Override
                    public void accept(ChatRoomMessage chatRoomMessage, Throwable throwable) throws Exception {
                        // Event 3 is posted only when the update succeeded and roomInfo's audio
                        // quality is 2 at the time of the reply. Otherwise, including on error,
                        // nothing happens.
                        if (throwable == null && roomInfo.getAudioQuality() == 2){
                            IMNetEaseManager.get().getChatRoomEventObservable()
                                    .onNext(new RoomEvent().setEvent(3)
                                            .setChatRoomMessage(chatRoomMessage));
                        }
                    }
                });
    }

    /**
     * Posts event 3 with the returned message on success, unless AvRoomDataManager.haveSelfChange is set when
     * the reply arrives.
     */
    public void updateGiftEffect2(RoomInfo roomInfo) {
            // roomInfo is read only for its room id, before the request is sent.
            IMNetEaseManager.get().updateGiftEffect(roomInfo.getRoomId())
                    .subscribe(new BiConsumer<ChatRoomMessage, Throwable>() {
                        @Override
                        public void accept(ChatRoomMessage chatRoomMessage, Throwable throwable) throws Exception {
                            if(throwable == null && !AvRoomDataManager.get().haveSelfChange){
                                IMNetEaseManager.get().getChatRoomEventObservable()
                                        .onNext(new RoomEvent().setEvent(3)
                                                .setChatRoomMessage(chatRoomMessage));
                            }
                        }
                    });
        }

    public void updateRoomInfo(String title, String announcement, String backPic, String roomDesc, String roomPwd,
                               int roomTag, boolean isPermitRoom, int newRoomTagId) {
        long currentUid = AuthModel.get().getCurrentUid();
        // Same empty-title rule as updateRoomByAdmin; unlike that method, no room id is sent.
        if ("".equals(title)) {
            UserInfo userInfo = UserModel.get().getCacheUserInfoByUid(currentUid);
            if (userInfo != null) {
                title = userInfo.getNick() + "的房间";
            }
        }
        // Results map to the same view methods as in updateRoomByAdmin: the room goes to
        // onSettingRoomLoaded and an error message to onSettingNameChanged.
        settingModel.updateRoomInfo(title, announcement, backPic, roomDesc, roomPwd, roomTag,
                currentUid, AuthModel.get().getTicket(), isPermitRoom, newRoomTagId)
                .subscribe(new BiConsumer<RoomInfo, Throwable>() {
                    @Override
                    public void accept(RoomInfo roomInfo, Throwable throwable) throws Exception {
                        RoomSettingView mvpView = getMvpView();
                        if (mvpView == null) {
                            return;
                        }
                        if (throwable != null) {
                            mvpView.onSettingNameChanged(throwable.getMessage());
                        } else {
                            mvpView.onSettingRoomLoaded(roomInfo);
                        }
                    }
                });
    }
}
