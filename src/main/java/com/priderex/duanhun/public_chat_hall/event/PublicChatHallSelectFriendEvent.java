/*
 * Carries the uids and display names of the selected friends. The setters return this so calls can
 * be chained. Both lists are stored by reference, not copied, and nothing here checks that they
 * have the same length.
 */
package com.priderex.duanhun.public_chat_hall.event;

import java.util.List;

/**
 * 类描述：选择好友的事件
 */

public class PublicChatHallSelectFriendEvent {
    private List<String> uids;
    private List<String> userNames;

    public List<String> getUids() {
        return uids;
    }

    public List<String> getUserNames() {
        return userNames;
    }

    public PublicChatHallSelectFriendEvent setUids(List<String> uids) {
        this.uids = uids;
        return this;
    }

    public PublicChatHallSelectFriendEvent setUserNames(List<String> userNames) {
        this.userNames = userNames;
        return this;
    }

    @Override
    public String toString() {
        return "PublicChatHallSelectFriendEvent{" +
                "uids=" + uids +
                ", userNames=" + userNames +
                '}';
    }
}
