/*
 * Immutable carrier for one notification category: the type is fixed at construction and can only
 * be read afterwards.
 */
package com.priderex.xchat_android_core.family.event;

/**
 * 收到与我的家族有关的系统通知 (71/711); type 是通知的类别 (9~12 与家族币有关)。
 */
public class FamilyMineEvent {
    private final int type;

    public FamilyMineEvent(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
