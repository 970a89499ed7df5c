/*
 * Keeps a party room's online-member list, built from NIM chat-room members and ordered by rank.
 * The first page merges the fixed members with the newest guests; later pages append older guests
 * after the caller's list. The handlers for mic changes, room entry and admin changes copy the
 * caller's list, set flags on the matching member and re-sort. appendNew and sort are shared by
 * every path, so de-duplication by account and ordering match everywhere.
 */
package com.priderex.xchat_android_core.room.model;

import com.priderex.xchat_android_core.manager.AvRoomDataManager;
import com.priderex.xchat_android_core.room.bean.OnlineChatMember;
import com.priderex.xchat_android_core.room.bean.RoomInfo;
import com.priderex.xchat_android_core.room.model.inteface.IHomePartyUserListModel;
import com.netease.nimlib.sdk.NIMChatRoomSDK;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.chatroom.constant.MemberType;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMember;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;

/**
 * <p> 房间在线用户列表: 第一页是在线的固定成员 (房主、管理员等) 加最近进房的游客, 之后按进房时间分页取游客。
 * 列表顺序: 房主, 麦上用户 (按麦位), 管理员, 其他人。 </p>
 */
public class HomePartyUserListModel extends RoomBaseModel implements IHomePartyUserListModel {

    /**
     * 每页的游客数; 固定成员一次取完。
     */
    private static final int PAGE_SIZE = 50;
    /**
     * Cap on the number of fixed members asked for in the first-page query.
     */
    private static final int FIXED_MEMBER_LIMIT = 500;

    /**
     * Passes all arguments on unchanged. The second one becomes the time cursor, so a value of 0
     * or less there selects the first page.
     */
    @Override
    public Single<List<OnlineChatMember>> getPageMembers(int requestPageIndexNew, long currentRoomUid, List<OnlineChatMember> datas, boolean isRequest) {
        return getOnLinePageMembers(requestPageIndexNew, currentRoomUid, datas, isRequest);
    }

    /**
     * @param time 第一页为 0; 之后是当前列表最后一人的进房时间, 从它往前取
     * @return 第一页返回新列表; 之后返回当前列表加上新取到的人, 没有新的人时返回空列表 (已到底)
     */
    @Override
    public Single<List<OnlineChatMember>> getOnLinePageMembers(int page, long time, List<OnlineChatMember> datas, boolean isRequest) {
        // Example: page 3 with time 0 still rebuilds the first page from scratch.
        if (page <= 1 || time <= 0) {
            return Single.zip(queryOnlineList(FIXED_MEMBER_LIMIT), queryGuestList(PAGE_SIZE, 0),
                    (fixed, guests) -> {
                        List<ChatRoomMember> all = new ArrayList<>();
                        if (fixed != null) {
                            all.addAll(fixed);
                        }
                        if (guests != null) {
                            all.addAll(guests);
                        }
                        List<OnlineChatMember> result = new ArrayList<>();
                        // Fixed members go in first. Someone returned by both queries therefore
                        // keeps the fixed entry, and the guest copy is dropped.
                        appendNew(result, all);
                        sort(result);
                        return result;
                    })
                    .observeOn(AndroidSchedulers.mainThread());
        }
        // The caller's list object is left as it is; a null list counts as empty.
        final List<OnlineChatMember> current = datas == null ? new ArrayList<>() : new ArrayList<>(datas);
        return queryGuestList(PAGE_SIZE, time)
                .map(guests -> {
                    int before = current.size();
                    appendNew(current, guests);
                    // Example: current has 60 members and all 50 fetched guests are already
                    // listed. The size stays 60, so an empty list is returned to mark the end.
                    if (current.size() == before) {
                        return Collections.<OnlineChatMember>emptyList();
                    }
                    // Not sorted, so new arrivals stay at the tail.
                    return current;
                })
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * The copy is shallow, so the flags set here also change the same member objects seen through
     * resources. Leaving the mic resets micPos to 0.
     */
    @Override
    public Single<List<OnlineChatMember>> onMemberDownUpMic(String uid, boolean isUpMic, List<OnlineChatMember> resources) {
        List<OnlineChatMember> list = copy(resources);
        for (OnlineChatMember member : list) {
            if (member.chatRoomMember != null && Objects.equals(member.chatRoomMember.getAccount(), uid)) {
                member.isOnMic = isUpMic;
                member.micPos = isUpMic ? micPositionOf(uid) : 0;
            }
        }
        sort(list);
        return Single.just(list);
    }

    /**
     * 有人进房: 不在列表里时按账号取回他的成员信息加入列表。
     */
    @Override
    public Single<List<OnlineChatMember>> onMemberInRefreshData(String uid, int userType, List<OnlineChatMember> resources) {
        // If the account is already listed, the copy is returned unchanged without any fetch.
        final List<OnlineChatMember> list = copy(resources);
        for (OnlineChatMember member : list) {
            if (member.chatRoomMember != null && Objects.equals(member.chatRoomMember.getAccount(), uid)) {
                return Single.just(list);
            }
        }
        final RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        if (roomInfo == null) {
            return Single.just(list);
        }
        return Single.create(new SingleOnSubscribe<List<ChatRoomMember>>() {
            @Override
            public void subscribe(SingleEmitter<List<ChatRoomMember>> e) throws Exception {
                // Queries NIM for this one account in the room given by getRoomId. A failure code
                // becomes a Throwable carrying the code as its message, and a null result becomes
                // an empty list.
                NIMChatRoomSDK.getChatRoomService()
                        .fetchRoomMembersByIds(String.valueOf(roomInfo.getRoomId()), Collections.singletonList(uid))
                        .setCallback(new RequestCallback<List<ChatRoomMember>>() {
                            @Override
                            public void onSuccess(List<ChatRoomMember> param) {
                                e.onSuccess(param == null ? new ArrayList<>() : param);
                            }

                            @Override
                            public void onFailed(int code) {
                                e.onError(new Throwable(String.valueOf(code)));
                            }

                            @Override
                            public void onException(Throwable exception) {
                                e.onError(exception);
                            }
                        });
            }
        }).map(members -> {
            // appendNew drops the member if the account is already there, and sort places a
            // newcomer by rank.
            appendNew(list, members);
            sort(list);
            return list;
        }).observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Single<List<OnlineChatMember>> onUpdateMemberManager(String uid, boolean isAdd, List<OnlineChatMember> resources) {
        // An admin who is off the mic moves to rank 2, and a removed admin falls to rank 3; owners
        // and mic users keep their rank.
        List<OnlineChatMember> list = copy(resources);
        for (OnlineChatMember member : list) {
            if (member.chatRoomMember != null && Objects.equals(member.chatRoomMember.getAccount(), uid)) {
                member.isAdmin = isAdd;
            }
        }
        sort(list);
        return Single.just(list);
    }

    private static List<OnlineChatMember> copy(List<OnlineChatMember> resources) {
        return resources == null ? new ArrayList<>() : new ArrayList<>(resources);
    }

    /**
     * 把还不在列表里的成员 (按账号) 加到列表末尾。
     */
    private static void appendNew(List<OnlineChatMember> list, List<ChatRoomMember> members) {
        if (members == null) {
            return;
        }
        // Seeded with the accounts already listed. When add() returns false, the member is
        // rejected, which catches those accounts and any repeats inside the incoming batch; null
        // members and null accounts are skipped too.
        Set<String> accounts = new HashSet<>();
        for (OnlineChatMember member : list) {
            if (member.chatRoomMember != null) {
                accounts.add(member.chatRoomMember.getAccount());
            }
        }
        AvRoomDataManager manager = AvRoomDataManager.get();
        for (ChatRoomMember member : members) {
            if (member == null || member.getAccount() == null || !accounts.add(member.getAccount())) {
                continue;
            }
            OnlineChatMember item = new OnlineChatMember(member);
            item.isRoomOwer = member.getMemberType() == MemberType.CREATOR || manager.isRoomOwner(member.getAccount());
            item.isAdmin = member.getMemberType() == MemberType.ADMIN;
            item.isOnMic = manager.isOnMic(member.getAccount());
            if (item.isOnMic) {
                item.micPos = micPositionOf(member.getAccount());
            }
            list.add(item);
        }
    }

    /**
     * If getMicPosition throws NumberFormatException, 0 is used, the same value given to someone
     * who is off the mic.
     */
    private static int micPositionOf(String account) {
        try {
            return AvRoomDataManager.get().getMicPosition(account);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * 房主, 麦上用户 (按麦位), 管理员, 其他人; 同一类里保持原来的顺序。
     */
    private static void sort(List<OnlineChatMember> list) {
        // Collections.sort is stable, so ties keep their order. Example: the input admin on mic 5,
        // owner, user on mic 2, admin off mic sorts to owner, mic 2, mic 5, admin.
        Collections.sort(list, (a, b) -> {
            int ra = rank(a);
            int rb = rank(b);
            if (ra != rb) {
                return Integer.compare(ra, rb);
            }
            if (ra == 1) {
                return Integer.compare(a.micPos, b.micPos);
            }
            return 0;
        });
    }

    /**
     * The checks run in this order, so an owner on a mic stays rank 0 and an admin on a mic ranks
     * 1, not 2.
     */
    private static int rank(OnlineChatMember member) {
        if (member.isRoomOwer) {
            return 0;
        }
        if (member.isOnMic) {
            return 1;
        }
        if (member.isAdmin) {
            return 2;
        }
        return 3;
    }
}
