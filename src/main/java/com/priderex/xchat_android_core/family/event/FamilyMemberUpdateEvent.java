package com.priderex.xchat_android_core.family.event;

/**
 * 家族或群的成员变了 (踢人、退出、加组长), 成员列表需要刷新。
 */
public class FamilyMemberUpdateEvent {
}
