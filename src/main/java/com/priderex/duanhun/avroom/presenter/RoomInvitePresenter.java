/*
 * Loads one page of a room's chat members for inviting, drops everyone who already holds a
 * mic-queue entry, and hands the page to a ChatRoomMemberView. The filtering runs in a map step
 * against the mic queue held by AvRoomDataManager at the moment the page arrives. Results and
 * errors are delivered on the Android main thread together with the page number, so the view can
 * place them.
 */
package com.priderex.duanhun.avroom.presenter;

import android.util.SparseArray;

import com.priderex.duanhun.base.BaseMvpPresenter;
import com.priderex.duanhun.room.callback.ChatRoomMemberView;
import com.priderex.xchat_android_core.bean.RoomQueueInfo;
import com.priderex.xchat_android_core.manager.AvRoomDataManager;
import com.priderex.xchat_android_core.room.model.RoomInviteModel;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMember;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.util.List;
import java.util.ListIterator;
import java.util.Objects;

public class RoomInvitePresenter extends BaseMvpPresenter<ChatRoomMemberView> {

    private RoomInviteModel inviteModel = new RoomInviteModel();


    /**
     * page is passed unchanged to both view callbacks, and roomUid selects whose room's members
     * are fetched.
     */
    public void loadPageMembers(final int page, long roomUid) {
        inviteModel.getPageMembers(page, roomUid)
                .map(new Function<List<ChatRoomMember>, List<ChatRoomMember>>() {
                    @Override
                    public List<ChatRoomMember> apply(List<ChatRoomMember> chatRoomMembers) throws Exception {
                        // The list returned by the model is edited in place and returned as the
                        // same object, not a copy.
                        SparseArray<RoomQueueInfo> mRoomQueueInfos = AvRoomDataManager.get().getmMicQueueMemberMap();
                        if (mRoomQueueInfos != null) {
                            int size = mRoomQueueInfos.size();
                            // If the queue map is null or empty, the page is returned as it came.
                            if (size > 0) {
                                for (ListIterator<ChatRoomMember> iterator = chatRoomMembers.listIterator(); iterator.hasNext(); ) {
                                    ChatRoomMember next = iterator.next();
                                    for (int i = 0; i < size; i++) {
                                        RoomQueueInfo roomQueueInfo = mRoomQueueInfos.valueAt(i);
                                        // Members are matched by account string, and queue entries
                                        // with no member are skipped. For example, a page with
                                        // accounts a, b and c, where b is in the queue, leaves a
                                        // and c.
                                        if (roomQueueInfo.mChatRoomMember != null && Objects.equals(next.getAccount(), roomQueueInfo.mChatRoomMember.getAccount())) {
                                            iterator.remove();
                                        }
                                    }
                                }
                            }
                        }
                        return chatRoomMembers;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<ChatRoomMember>>() {
                    @Override
                    public void accept(List<ChatRoomMember> chatRoomMembers) throws Exception {
                        if (getMvpView() != null) {
                            getMvpView().onChatMembersLoaded(chatRoomMembers, page);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // On failure the view's onMemberAdded receives the error message and the
                        // page number.
                        throwable.printStackTrace();
                        if (getMvpView() != null) {
                            getMvpView().onMemberAdded(throwable.getMessage(), page);
                        }
                    }
                });
    }
}
