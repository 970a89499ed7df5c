package com.netease.nim.uikit.business.ait.event;

/**
 * Posted on the EventBus when a mention of the account was removed from the text.
 */
public class AitContactDeleteEvent {
    private final String account;

    public AitContactDeleteEvent(String account) {
        this.account = account;
    }

    public String getAccount() {
        return account;
    }
}
