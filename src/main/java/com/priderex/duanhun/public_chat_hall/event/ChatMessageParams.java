/*
 * Holds a Context and an IMMessage together for handling one chat message. Each setter returns
 * this for chaining, and both fields stay null until set.
 */
package com.priderex.duanhun.public_chat_hall.event;

import android.content.Context;

import com.netease.nimlib.sdk.msg.model.IMMessage;

public class ChatMessageParams {
    private Context context;
    private IMMessage imMessage;

    public Context getContext() {
        return context;
    }

    public IMMessage getMessage() {
        return imMessage;
    }

    public ChatMessageParams setContext(Context context) {
        this.context = context;
        return this;
    }

    public ChatMessageParams setMessage(IMMessage imMessage) {
        this.imMessage = imMessage;
        return this;
    }
}
