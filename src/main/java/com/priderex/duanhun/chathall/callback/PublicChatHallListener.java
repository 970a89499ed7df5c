package com.priderex.duanhun.chathall.callback;

import com.priderex.xchat_android_core.public_chat_hall.bean.PublicChatHallMessage;
import com.priderex.xchat_android_library.base.MvpView;

import java.util.List;

/**
 * <p> 公屏聊天室 Callback </p>
 */
public interface PublicChatHallListener extends MvpView {
    /**
     * <p> 追加消息 </p>
     */
    void appendMessages(List<PublicChatHallMessage> allHistoryMessages, int keepCount);

    /**
     * <p> 展示公告 </p>
     */
    void showNotice(String notice);
}
