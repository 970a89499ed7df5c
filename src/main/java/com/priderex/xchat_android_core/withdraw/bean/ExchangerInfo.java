/*
 * Carries a user id and a diamond count as public fields.
 */
package com.priderex.xchat_android_core.withdraw.bean;

public class ExchangerInfo {
    public long uid;
    public double diamondNum;

    public ExchangerInfo() {
    }
}
