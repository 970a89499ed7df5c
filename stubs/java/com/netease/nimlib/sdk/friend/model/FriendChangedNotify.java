// Stand-in for the NetEase IM SDK (com.netease.nimlib, not served): which friends were added or removed.
package com.netease.nimlib.sdk.friend.model;

import java.util.ArrayList;
import java.util.List;

public class FriendChangedNotify {
    private final List<String> addedOrUpdatedFriends;
    private final List<String> deletedFriends;

    public FriendChangedNotify(List<String> addedOrUpdatedFriends, List<String> deletedFriends) {
        this.addedOrUpdatedFriends = new ArrayList<>(addedOrUpdatedFriends);
        this.deletedFriends = new ArrayList<>(deletedFriends);
    }

    public List<String> getAddedOrUpdatedFriends() {
        return addedOrUpdatedFriends;
    }

    public List<String> getDeletedFriends() {
        return deletedFriends;
    }
}
