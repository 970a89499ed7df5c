// Stand-in for the NetEase IM SDK (com.netease.nimlib, not served): gender of a user card.
package com.netease.nimlib.sdk.uinfo.constant;

public enum GenderEnum {
    UNKNOWN(0),
    MALE(1),
    FEMALE(2);

    private final int value;

    GenderEnum(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    public static GenderEnum genderOfValue(int value) {
        for (GenderEnum g : values()) {
            if (g.value == value) {
                return g;
            }
        }
        return UNKNOWN;
    }
}
