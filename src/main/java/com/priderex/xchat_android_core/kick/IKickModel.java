package com.priderex.xchat_android_core.kick;

import com.priderex.xchat_android_core.base.IModel;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;

/**
 * 踢人的操作
 */
public interface IKickModel extends IModel {

    /**
     * 发送房间信息成功
     */
    public void onSendRoomMessageSuccess(ChatRoomMessage roomMessage);

    /**
     * 延迟通知界面显示消息
     */
    void sendMessage(ChatRoomMessage roomMessage);
}
