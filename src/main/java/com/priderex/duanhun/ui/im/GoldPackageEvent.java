package com.priderex.duanhun.ui.im;

import com.netease.nimlib.sdk.msg.model.IMMessage;

/**
 * Posted by GoldPackageCreationActivity once a gold red packet has been paid: the P2P message that
 * announces it, for the open chat (NimP2PMessageActivity) to send.
 */
public class GoldPackageEvent {
    private final IMMessage message;

    public GoldPackageEvent(IMMessage message) {
        this.message = message;
    }

    public IMMessage getMessage() {
        return message;
    }
}
