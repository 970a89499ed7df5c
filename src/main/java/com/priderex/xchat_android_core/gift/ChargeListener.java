/*
 * A single callback with no arguments; the implementer alone decides how to react.
 */
package com.priderex.xchat_android_core.gift;

/**
 * 送礼或发红包时余额不足, 由界面提示去充值。
 */
public interface ChargeListener {

    void onNeedCharge();
}
