package com.netease.nim.uikit.business.chatroom.helper;

import com.netease.nim.uikit.impl.NimUIKitImpl;
import com.netease.nimlib.sdk.NIMChatRoomSDK;
import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.chatroom.constant.MemberType;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMember;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Chat room helpers.
 */
public class ChatRoomHelper {

    /**
     * Remote extension key of the sender's member type.
     */
    public static final String KEY_MEMBER_TYPE = "type";

    private static final Map<String, MemberType> MY_MEMBER_TYPES = new ConcurrentHashMap<>();

    /**
     * Puts the sender's member type in the room (creator, manager, normal, ...) into the
     * message's remote extension, as far as it is known; the first call for a room asks the
     * room for it, for the messages after.
     */
    public static void buildMemberTypeInRemoteExt(ChatRoomMessage message, String roomId) {
        MemberType type = MY_MEMBER_TYPES.get(roomId);
        if (type == null) {
            fetchMyMemberType(roomId);
            return;
        }
        Map<String, Object> ext = message.getRemoteExtension() != null
                ? new HashMap<>(message.getRemoteExtension()) : new HashMap<>();
        ext.put(KEY_MEMBER_TYPE, type.getValue());
        message.setRemoteExtension(ext);
    }

    private static void fetchMyMemberType(final String roomId) {
        String me = NimUIKitImpl.getAccount();
        if (me == null || roomId == null) {
            return;
        }
        NIMChatRoomSDK.getChatRoomService()
                .fetchRoomMembersByIds(roomId, Collections.singletonList(me))
                .setCallback(new RequestCallbackWrapper<List<ChatRoomMember>>() {
                    @Override
                    public void onResult(int code, List<ChatRoomMember> result, Throwable exception) {
                        if (result != null && !result.isEmpty() && result.get(0).getMemberType() != null) {
                            MY_MEMBER_TYPES.put(roomId, result.get(0).getMemberType());
                        }
                    }
                });
    }
}
