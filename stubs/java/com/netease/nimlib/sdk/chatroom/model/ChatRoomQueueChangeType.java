// Stand-in for the NetEase IM SDK (com.netease.nimlib, not served): what happened to a chat room queue.
package com.netease.nimlib.sdk.chatroom.model;

public enum ChatRoomQueueChangeType {
    undefined,
    OFFER,
    POLL,
    DROP,
    PARTCLEAR
}
