package com.priderex.xchat_android_core.auth.event;

/**
 * Posted on EventBus when a login has completed (account, ticket and IM login); it has no fields.
 */
public class LoginEvent {
    public LoginEvent() {
    }
}
