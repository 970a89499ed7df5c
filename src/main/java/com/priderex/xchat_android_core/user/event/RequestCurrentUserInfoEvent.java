/*
 * Event type with no data; its class alone is the signal.
 */
package com.priderex.xchat_android_core.user.event;

public class RequestCurrentUserInfoEvent{

}
