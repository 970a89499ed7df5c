/*
 * Contract for tracking phone call state: read the current state, report changes with a number,
 * and register one listener.
 */
package com.priderex.xchat_android_core.im.state;

import com.priderex.xchat_android_core.base.IModel;

/**
 * 电话状态的接口
 */
public interface IPhoneCallStateModel extends IModel {

    PhoneCallStateModel.PhoneCallStateEnum getPhoneCallState();

    void callStateChanged(String number);

    void setCallStateListener(PhoneCallStateModel.PhoneCallStateListener listener);
}
