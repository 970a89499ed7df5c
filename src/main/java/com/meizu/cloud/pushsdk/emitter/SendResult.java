/*
 * Pairs a success flag with the event ids it applies to, both fixed at construction.
 */
package com.meizu.cloud.pushsdk.emitter;

import java.util.LinkedList;

public class SendResult {
    private final boolean success;
    private final LinkedList<Long> ids;

    public SendResult(boolean success, LinkedList<Long> ids) {
        this.success = success;
        this.ids = ids;
    }

    public boolean isSuccess() {
        return success;
    }

    public LinkedList<Long> getIds() {
        return ids;
    }
}
