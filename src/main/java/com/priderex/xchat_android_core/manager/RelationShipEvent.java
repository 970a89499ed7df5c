/*
 * Carries a friend-relationship change: an event code (NONE 0, deleted 1, updated 2) with one
 * account or a list, filled through setters that return this for chaining.
 */
package com.priderex.xchat_android_core.manager;

import java.util.List;

public class RelationShipEvent {
    public static final int NONE = 0;
    public static final int EVENT_FRIEND_DELETED = 1;
    public static final int EVENT_FRIEND_UPDATE = 2;

    public int event = NONE;
    public String account;
    public List<String> accounts;

    public RelationShipEvent setEvent(int event) {
        this.event = event;
        return this;
    }

    public RelationShipEvent setAccount(String account) {
        this.account = account;
        return this;
    }

    public RelationShipEvent setAccounts(List<String> accounts) {
        this.accounts = accounts;
        return this;
    }
}
