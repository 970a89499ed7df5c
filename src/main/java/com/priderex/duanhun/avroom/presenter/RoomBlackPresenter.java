/*
 * Adds or removes chat-room members from the room blacklist and loads the blacklist as user
 * profiles for a RoomUserView. markBlackList works through a callback on RoomBaseModel. On success
 * it informs the view and reports the operation to AvRoomModel; on failure it passes the code and
 * message to the view. queryBlackList chains two requests: it collects the blacklisted members'
 * accounts, turns them into a profile lookup, and delivers the result on the Android main thread.
 * The subscription of the latest query is kept so that onDestroyPresenter can dispose of it.
 */
package com.priderex.duanhun.avroom.presenter;

import com.priderex.duanhun.base.BaseMvpPresenter;
import com.priderex.duanhun.room.callback.RoomUserView;
import com.priderex.xchat_android_core.auth.AuthModel;
import com.priderex.xchat_android_core.room.model.AvRoomModel;
import com.priderex.xchat_android_core.room.model.RoomBaseModel;
import com.priderex.xchat_android_core.user.UserModel;
import com.priderex.xchat_android_core.user.bean.UserInfo;
import com.priderex.xchat_android_library.network.client.callback.ResultCallback;
import com.priderex.xchat_android_library.utils.EmptyUtils;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMember;
import com.tencent.mars.xlog.Log;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.SingleSource;

import java.util.ArrayList;
import java.util.List;

public class RoomBlackPresenter extends BaseMvpPresenter<RoomUserView> {

    private final static String TAG = "RoomBlackPresenter";

    private final RoomBaseModel roomModel = new RoomBaseModel();
    /**
     * Holds the subscription of the most recent queryBlackList call. Each call replaces it, and
     * onDestroyPresenter disposes of whatever it holds at that time.
     */
    private Disposable disposable;

    /**
     * mark true adds account to the blacklist of roomId, and false removes it. The same flag is
     * handed back to the view in both outcomes, so the view can tell which action finished.
     */
    public void markBlackList(final  long roomId,final  String account, final boolean mark) {
        Log.i(TAG, "markBlackList roomId: " + roomId + ", account: " + account + ", mark: " +mark);

        roomModel.markBlackList(roomId, String.valueOf(account), mark, new ResultCallback<ChatRoomMember>() {
            @Override
            public void onSuccess(ChatRoomMember chatRoomMember) {
                Log.i(TAG, "markBlackList onSuccess");
                // The view may have detached while the request was in flight, so every callback
                // checks it before use.
                if (getMvpView() != null) {
                    getMvpView().onChatMemberChanged(chatRoomMember, mark);
                }

                // The report runs after the view update and whether or not a view is attached. Its
                // operation name is "black" when mark is true and "unblack" when it is false.
                AvRoomModel.get().reportRoomOp(roomId, AuthModel.get().getCurrentUid(), account, mark ? "black" : "unblack");
            }

            @Override
            public void onFail(int code, String error) {
                Log.i(TAG, "markBlackList onFail code: " + code + ", error: " + error);
                if (getMvpView() != null) {
                    getMvpView().onUserActionResult(code, error, mark);
                }
            }
        });
    }

    /**
     * limit is passed to the model as the maximum number of members to fetch.
     */
    public void queryBlackList(int limit) {
        Log.i(TAG, "queryBlackList limit: " + limit);
        disposable = roomModel.queryBlackList(limit)
                .flatMap(new Function<List<ChatRoomMember>, SingleSource<List<UserInfo>>>() {
                    @Override
                    public SingleSource<List<UserInfo>> apply(List<ChatRoomMember> chatRoomMembers) throws Exception {
                        String account;
                        List<String> uids = new ArrayList<>();
                        for (ChatRoomMember chatRoomMember : chatRoomMembers) {
                            account = chatRoomMember.getAccount();
                            uids.add(account);
                            Log.i(TAG, "queryBlackList chatRoomMember: " + account);
                        }
                        return UserModel.get().loadUserInfoByUids(uids);
                    }
                })
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<UserInfo>>() {
                    @Override
                    public void accept(List<UserInfo> userInfos) throws Exception {
                        Log.i(TAG, "queryBlackList accept size: " + EmptyUtils.getSize(userInfos));
                        if (getMvpView() != null) {
                            getMvpView().onUsersLoaded(userInfos);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        Log.e(TAG, "queryBlackList accept fail throwable: " + throwable.getMessage());
                        if (getMvpView() != null) {
                            getMvpView().onUsersRefreshed();
                        }
                    }
                });
    }

    @Override
    public void onDestroyPresenter() {
        super.onDestroyPresenter();

        // disposable stays null until queryBlackList is first called.
        if (disposable != null) {
            disposable.dispose();
        }
    }
}
