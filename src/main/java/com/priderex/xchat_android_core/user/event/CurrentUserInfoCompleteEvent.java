package com.priderex.xchat_android_core.user.event;

/**
 * @Describe 拉取当前用户信息完成
 */

public class CurrentUserInfoCompleteEvent {
}
