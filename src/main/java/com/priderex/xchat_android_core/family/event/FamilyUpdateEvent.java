/*
 * Wraps one family snapshot in a final field set by the constructor; the getter returns that same
 * object, and nothing here checks or copies it.
 */
package com.priderex.xchat_android_core.family.event;

import com.priderex.xchat_android_core.family.bean.FamilyInfo;

/**
 * 我的家族变了 (加入、退出、资料更新); familyInfo 为 null 表示现在没有家族。
 */
public class FamilyUpdateEvent {
    private final FamilyInfo familyInfo;

    public FamilyUpdateEvent(FamilyInfo familyInfo) {
        this.familyInfo = familyInfo;
    }

    public FamilyInfo getFamilyInfo() {
        return familyInfo;
    }
}
