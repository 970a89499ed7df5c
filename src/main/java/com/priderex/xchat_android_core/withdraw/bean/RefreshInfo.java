/*
 * Carries one flag saying whether a bank card is bound.
 */
package com.priderex.xchat_android_core.withdraw.bean;

public class RefreshInfo {
    public boolean bindBank;

    public RefreshInfo() {
        bindBank = false;
    }
}
