package com.priderex.xchat_android_core.magic;

import com.priderex.xchat_android_core.base.IModel;
import com.priderex.xchat_android_core.magic.bean.MagicInfo;
import com.priderex.xchat_android_core.magic.bean.MagicReceivedInfo;
import com.priderex.xchat_android_core.magic.bean.MultiMagicReceivedInfo;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;

import io.reactivex.Single;

import java.util.List;

/**
 * <p> 魔法model。</p>
 */
public interface IMagicModel extends IModel {

    /**
     * 获取本地缓存得魔法列表数据
     */
    Single<List<MagicInfo>> getLocalMagicList();

    /**
     * 获取一个魔法
     *
     * @param magicId 魔法ID
     */
    MagicInfo getMagicInfo(int magicId);

    /**
     * 获取远程魔法列表数据
     */
    Single<List<MagicInfo>> getRemoteMagicList();

    /**
     * 获取魔法墙列表
     */
    Single<List<MagicInfo>> getTargetMagicWall(long targetUid);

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
    Single<MultiMagicReceivedInfo> sendAllMicMagic(int magicId, List<Long> targetUid);

    /**
     * 发送魔法
     *
     * @param magicId   魔法ID
     * @param targetUid 目标用户uid
     */
    Single<MagicReceivedInfo> sendMagic(int magicId, long targetUid);

    /**
     * 发送魔法消息
     *
     * @param multiMagicReceivedInfo 魔法参数
     */
    Single<ChatRoomMessage> sendMultiMagicMessage(MultiMagicReceivedInfo multiMagicReceivedInfo);

    /**
     * 发送魔法消息
     *
     * @param magicReceivedInfo 魔法参数
     */
    Single<ChatRoomMessage> sendSingleMagicMessage(MagicReceivedInfo magicReceivedInfo);
}
