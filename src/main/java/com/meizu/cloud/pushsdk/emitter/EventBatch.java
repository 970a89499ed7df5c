/*
 * Pairs a list of events with a list of their ids, storing both as given rather than copying them.
 * buildRequests reads both by index, so the id at position i must belong to event i.
 */
package com.meizu.cloud.pushsdk.emitter;

import com.meizu.cloud.pushsdk.payload.EmitterEvent;

import java.util.ArrayList;
import java.util.LinkedList;

public class EventBatch {
    private final ArrayList<EmitterEvent> events;
    private final LinkedList<Long> ids;

    public EventBatch(ArrayList<EmitterEvent> events, LinkedList<Long> ids) {
        this.events = events;
        this.ids = ids;
    }

    public ArrayList<EmitterEvent> getEvents() {
        return events;
    }

    public LinkedList<Long> getIds() {
        return ids;
    }
}
