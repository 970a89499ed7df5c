/*
 * Holds the error message of a failed fetch of the current user's information.
 */
package com.priderex.xchat_android_core.user.event;

/**
 * @Describe 拉取当前用户信息失败
 */

public class CurrentUserInfoCompleteFailEvent {

    public String errorMsg;

    public CurrentUserInfoCompleteFailEvent(String message){
        this.errorMsg = message;
    }
}
