/*
 * Supplies pages of NIM chat-room members to choose from when inviting someone onto a mic. The
 * first page zips the fixed members with the newest guests and removes duplicates across both
 * lists. Later pages fetch guests by the given time cursor and remove duplicates only within that
 * page.
 */
package com.priderex.xchat_android_core.room.model;

import com.priderex.xchat_android_core.room.model.inteface.IRoomInviteModel;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMember;

import io.reactivex.Single;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * <p> 抱人上麦时可选的房间成员, 分页: 第一页是在线的固定成员加最近进房的游客,
 * 之后按进房时间往前取游客。返回的列表可以修改。 </p>
 */
public class RoomInviteModel extends RoomBaseModel implements IRoomInviteModel {

    private static final int PAGE_SIZE = 50;
    private static final int FIXED_MEMBER_LIMIT = 500;

    /**
     * @param page 页码, 从 1 开始
     * @param time 第一页为 0; 之后是上一页最后一人的进房时间
     */
    @Override
    public Single<List<ChatRoomMember>> getPageMembers(int page, long time) {
        if (page <= 1 || time <= 0) {
            // If either query fails, the zipped Single fails. Fixed members are added first, so a
            // fixed entry wins over a duplicate guest entry.
            return Single.zip(queryOnlineList(FIXED_MEMBER_LIMIT), queryGuestList(PAGE_SIZE, 0),
                    (fixed, guests) -> {
                        List<ChatRoomMember> result = new ArrayList<>();
                        Set<String> accounts = new HashSet<>();
                        addNew(result, accounts, fixed);
                        addNew(result, accounts, guests);
                        return result;
                    });
        }
        return queryGuestList(PAGE_SIZE, time)
                .map(guests -> {
                    List<ChatRoomMember> result = new ArrayList<>();
                    // A fresh set means these guests are not checked against earlier pages, only
                    // against each other.
                    addNew(result, new HashSet<>(), guests);
                    return result;
                });
    }

    private static void addNew(List<ChatRoomMember> result, Set<String> accounts, List<ChatRoomMember> members) {
        if (members == null) {
            return;
        }
        for (ChatRoomMember member : members) {
            // HashSet accepts one null, so the first member with a null account is kept and any
            // later ones are dropped.
            if (member != null && accounts.add(member.getAccount())) {
                result.add(member);
            }
        }
    }
}
