package com.priderex.duanhun.avroom.ktv;

import android.support.annotation.Nullable;

import com.netease.nimlib.sdk.chatroom.ChatRoomMessageBuilder;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.priderex.xchat_android_core.im.custom.bean.MusicInfoAttachment;
import com.priderex.xchat_android_core.manager.AvRoomDataManager;
import com.priderex.xchat_android_core.manager.IMNetEaseManager;
import com.priderex.xchat_android_core.room.bean.RoomInfo;
import com.priderex.xchat_android_core.room.ktv.bean.MusicInfo;

import io.reactivex.Single;

/**
 * KTV notices of the room public screen: a chat-room custom message of type 27 whose second type
 * says what happened to the song (271 ordered, 272 deleted, 273 a user's songs cleared, 275 pinned,
 * 279 sung again, 2710 switched).
 */
public class KtvMessageHelper {

    /**
     * Builds the message for the current room ({@link #build}) and sends it to the room.
     */
    public static Single<ChatRoomMessage> sendKtvMessage(int second, @Nullable MusicInfo info) {
        return build(second, info).flatMap(message -> IMNetEaseManager.get().sendChatRoomMessage(message, false));
    }

    /**
     * The message of the current room; fails when the user is in no room.
     */
    static Single<ChatRoomMessage> build(int second, @Nullable MusicInfo info) {
        return Single.fromCallable(() -> {
            RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
            if (roomInfo == null) {
                throw new IllegalStateException("不在房间内");
            }
            MusicInfoAttachment attachment = new MusicInfoAttachment(27, second);
            attachment.setMusicInfo(info);
            return ChatRoomMessageBuilder.createChatRoomCustomMessage(String.valueOf(roomInfo.getRoomId()), attachment);
        });
    }
}
