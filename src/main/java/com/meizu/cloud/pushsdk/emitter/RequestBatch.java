/*
 * Holds one ready request, the ids of the events it carries, and an oversized flag. buildRequests
 * sets the flag on single events that exceed the GET or POST size limit and never on grouped
 * requests.
 */
package com.meizu.cloud.pushsdk.emitter;

import com.meizu.cloud.pushsdk.networking.http.Request;

import java.util.LinkedList;

public class RequestBatch {
    private final boolean oversized;
    private final Request request;
    private final LinkedList<Long> ids;

    public RequestBatch(final boolean oversized, final Request request,
                        final LinkedList<Long> ids) {
        this.oversized = oversized;
        this.request = request;
        this.ids = ids;
    }

    public Request getRequest() {
        return request;
    }

    public LinkedList<Long> getIds() {
        return ids;
    }

    public boolean isOversized() {
        return oversized;
    }
}
