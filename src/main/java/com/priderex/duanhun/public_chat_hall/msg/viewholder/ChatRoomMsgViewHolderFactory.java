/*
 * Holds the hall's row classes and picks one per message. getAllViewHolders returns the static
 * list itself, not a copy, so a caller that changes it changes the registry. For a custom message
 * the @-friends check runs before the gift check, and every other message falls through to the
 * text row.
 */
package com.priderex.duanhun.public_chat_hall.msg.viewholder;

import com.priderex.xchat_android_core.im.custom.bean.GiftAttachment;
import com.priderex.xchat_android_core.public_chat_hall.attachment.AitFriendsAttachment;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;

import java.util.ArrayList;
import java.util.List;

/**
 * The rows of the public chat hall: which ChatRoomMsgViewHolderBase shows a message.
 */
public class ChatRoomMsgViewHolderFactory {

    /**
     * Filled once by the static block below with three row classes, in the order text, gift,
     * @-friends.
     */
    private static final List<Class<? extends ChatRoomMsgViewHolderBase>> VIEW_HOLDERS = new ArrayList<>();

    static {
        VIEW_HOLDERS.add(ChatRoomMsgViewHolderText.class);
        VIEW_HOLDERS.add(ChatRoomMsgViewHolderGift.class);
        VIEW_HOLDERS.add(ChatRoomMsgViewHolderAitFriends.class);
    }

    public static List<Class<? extends ChatRoomMsgViewHolderBase>> getAllViewHolders() {
        return VIEW_HOLDERS;
    }

    /**
     * @-messages (28/282) and gifts (28/281) have their own rows; text and anything else the text
     * row.
     */
    public static Class<? extends ChatRoomMsgViewHolderBase> getViewHolderByType(ChatRoomMessage message) {
        // A custom message whose attachment is neither kind also gets the text row, which labels
        // it as unsupported.
        if (message.getMsgType() == MsgTypeEnum.custom) {
            MsgAttachment attachment = message.getAttachment();
            if (attachment instanceof AitFriendsAttachment) {
                return ChatRoomMsgViewHolderAitFriends.class;
            }
            if (attachment instanceof GiftAttachment) {
                return ChatRoomMsgViewHolderGift.class;
            }
        }
        return ChatRoomMsgViewHolderText.class;
    }
}
