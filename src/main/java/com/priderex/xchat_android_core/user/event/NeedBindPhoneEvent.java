package com.priderex.xchat_android_core.user.event;

/**
 * @Describe 需要绑定手机号
 */

public class NeedBindPhoneEvent {
}
