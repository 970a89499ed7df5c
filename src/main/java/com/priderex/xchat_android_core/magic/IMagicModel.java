package com.priderex.xchat_android_core.magic;

import com.priderex.xchat_android_core.base.IModel;
import com.priderex.xchat_android_core.magic.bean.MagicInfo;
import com.priderex.xchat_android_core.magic.bean.MagicReceivedInfo;
import com.priderex.xchat_android_core.magic.bean.MultiMagicReceivedInfo;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;

import io.reactivex.o00oO0o;

import java.util.List;

/**
 * <p> 魔法model。</p>
 */
public interface IMagicModel extends IModel {

    /**
     * 获取本地缓存得魔法列表数据
     */
    o00oO0o<List<MagicInfo>> getLocalMagicList();

    /**
     * 获取一个魔法
     *
     * @param magicId 魔法ID
     */
    MagicInfo getMagicInfo(int magicId);

    /**
     * 获取远程魔法列表数据
     */
    o00oO0o<List<MagicInfo>> getRemoteMagicList();

    /**
     * 获取魔法墙列表
     */
    o00oO0o<List<MagicInfo>> getTargetMagicWall(long targetUid);

    /**
     * 发送聊天室消息成功，用来开始执行魔法队列
     */

    void onSendRoomMessageSuccess(ChatRoomMessage message);

    /**
     * 发送全麦扫射
     *
     * @param magicId   魔法ID
     * @param targetUid 目标用户uid列表
     */
    o00oO0o<MultiMagicReceivedInfo> sendAllMicMagic(int magicId, List<Long> targetUid);

    /**
     * 发送魔法
     *
     * @param magicId   魔法ID
     * @param targetUid 目标用户uid
     */
    o00oO0o<MagicReceivedInfo> sendMagic(int magicId, long targetUid);

    /**
     * 发送魔法消息
     *
     * @param multiMagicReceivedInfo 魔法参数
     */
    o00oO0o<ChatRoomMessage> sendMultiMagicMessage(MultiMagicReceivedInfo multiMagicReceivedInfo);

    /**
     * 发送魔法消息
     *
     * @param magicReceivedInfo 魔法参数
     */
    o00oO0o<ChatRoomMessage> sendSingleMagicMessage(MagicReceivedInfo magicReceivedInfo);
}
