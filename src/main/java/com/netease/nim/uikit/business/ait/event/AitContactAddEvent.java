package com.netease.nim.uikit.business.ait.event;

/**
 * Posted on the EventBus when a mention of the account was put in the text.
 */
public class AitContactAddEvent {
    private final String account;

    public AitContactAddEvent(String account) {
        this.account = account;
    }

    public String getAccount() {
        return account;
    }
}
