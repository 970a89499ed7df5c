/*
 * Marks or unmarks room managers and loads the current manager list as user profiles for a
 * UserListView. markManager reports either the updated member or the failure code and message
 * through a callback. queryManagers fetches the manager members and stores them in
 * AvRoomDataManager.mRoomManagerList, where other code can read them. It then looks up their
 * profiles and delivers them on the main thread, bound to stop at the presenter's DESTROY event.
 */
package com.priderex.duanhun.avroom.presenter;

import com.priderex.duanhun.base.BaseMvpPresenter;
import com.priderex.duanhun.room.callback.UserListView;
import com.priderex.xchat_android_core.manager.AvRoomDataManager;
import com.priderex.xchat_android_core.room.model.RoomBaseModel;
import com.priderex.xchat_android_core.user.UserModel;
import com.priderex.xchat_android_core.user.bean.UserInfo;
import com.priderex.xchat_android_library.network.client.callback.ResultCallback;
import com.priderex.xchat_android_library.base.PresenterEvent;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMember;

import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.SingleSource;

import java.util.ArrayList;
import java.util.List;

public class RoomManagerPresenter extends BaseMvpPresenter<UserListView> {

    private final RoomBaseModel roomModel = new RoomBaseModel();

    /**
     * markManager true grants manager status to account in the room of roomUid, and false revokes
     * it. Only the member or the error reaches the view, not the flag.
     */
    public void markManager(long roomUid, String account, boolean markManager) {
        roomModel.markManagerList(roomUid, account, markManager, new ResultCallback<ChatRoomMember>() {
            @Override
            public void onSuccess(ChatRoomMember data) {
                if (getMvpView() != null) {
                    getMvpView().onMemberUpdated(data);
                }
            }

            @Override
            public void onFail(int code, String error) {
                if (getMvpView() != null) {
                    getMvpView().onMemberResult(code, error);
                }
            }
        });
    }

    public void queryManagers(int limit)
    {
        roomModel.queryManagerList(limit)
                .flatMap(new Function<List<ChatRoomMember>, SingleSource<List<UserInfo>>>() {
                    @Override
                    public SingleSource<List<UserInfo>> apply(List<ChatRoomMember> chatRoomMembers) throws Exception {
                        // The shared manager list is replaced before the profile lookup, so it is
                        // updated even if that lookup later fails. What is stored is the list
                        // object the model returned.
                        AvRoomDataManager.get().mRoomManagerList = chatRoomMembers;
                        List<String> uids = new ArrayList<>();
                        for (ChatRoomMember chatRoomMember : chatRoomMembers) {
                            uids.add(chatRoomMember.getAccount());
                        }
                        return UserModel.get().loadUserInfoByUids(uids);
                    }
                })
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .compose(bindUntilEvent(PresenterEvent.DESTROY))
                .subscribe(new Consumer<List<UserInfo>>() {
                    @Override
                    public void accept(List<UserInfo> userInfos) throws Exception {
                        if (getMvpView() != null) {
                            getMvpView().onUserListLoaded(userInfos);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // An error from either request clears the view's list instead of showing a
                        // message.
                        if (getMvpView() != null) {
                            getMvpView().onUserListCleared();
                        }
                    }
                });
    }
}
