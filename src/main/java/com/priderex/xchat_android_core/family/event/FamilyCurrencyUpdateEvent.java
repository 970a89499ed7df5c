package com.priderex.xchat_android_core.family.event;

/**
 * 家族币数额变了, 需要重新拉取。
 */
public class FamilyCurrencyUpdateEvent {
}
