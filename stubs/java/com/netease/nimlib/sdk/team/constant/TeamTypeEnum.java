// Stand-in for the NetEase IM SDK (com.netease.nimlib, not served): kind of team.
package com.netease.nimlib.sdk.team.constant;

public enum TeamTypeEnum {
    Normal(0),
    Advanced(1);

    private final int value;

    TeamTypeEnum(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
