package com.priderex.xchat_android_core.user.event;

/**
 * @Describe 需要完善个人资料
 */

public class NeedCompleteInfoEvent {
}
