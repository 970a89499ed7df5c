/*
 * Event with no payload; its type alone signals a logout.
 */
package com.priderex.xchat_android_core.auth.event;

public class LogoutEvent {
    public LogoutEvent() {
    }
}
