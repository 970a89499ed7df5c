package com.netease.nim.uikit.business.session.module;

import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.util.List;

/**
 * What the parts of a chat screen (input panel, message list, actions) ask of the screen.
 */
public interface ModuleProxy {

    /**
     * Sends the message; false when the screen refused it.
     */
    boolean sendMessage(IMMessage msg);

    /**
     * The input panel opened (keyboard, emoji or actions).
     */
    void onInputPanelExpand();

    /**
     * The input panel should close, e.g. when the message list is touched.
     */
    void shouldCollapseInputPanel();

    /**
     * Whether long presses on messages are handled now.
     */
    boolean isLongClickEnabled();

    /**
     * The footer of a (robot) message was tapped.
     */
    void onItemFooterClick(IMMessage message);

    /**
     * The messages of a batch that the screen shows.
     */
    List<IMMessage> filterMessage(List<IMMessage> list);
}
