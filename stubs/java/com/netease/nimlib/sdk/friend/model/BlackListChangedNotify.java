// Stand-in for the NetEase IM SDK (com.netease.nimlib, not served): which accounts were put on or taken off the
// blacklist (by this account, on any of its clients).
package com.netease.nimlib.sdk.friend.model;

import java.util.ArrayList;
import java.util.List;

public class BlackListChangedNotify {
    private final List<String> addedAccounts;
    private final List<String> removedAccounts;

    public BlackListChangedNotify(List<String> addedAccounts, List<String> removedAccounts) {
        this.addedAccounts = new ArrayList<>(addedAccounts);
        this.removedAccounts = new ArrayList<>(removedAccounts);
    }

    public List<String> getAddedAccounts() {
        return addedAccounts;
    }

    public List<String> getRemovedAccounts() {
        return removedAccounts;
    }
}
