/*
 * Keeps a single process-wide call state, which callStateChanged updates from telephony state
 * strings and reports to one listener. The update depends on the previous state: going off-hook
 * after ringing means an answered call, and otherwise it means an outgoing one.
 */
package com.priderex.xchat_android_core.im.state;

import android.telephony.TelephonyManager;

import com.priderex.xchat_android_core.base.BaseModel;

/**
 * 电话状态: 由来电/去电广播的 TelephonyManager.EXTRA_STATE_* 推出当前状态, 变化时通知监听者
 * (例如通话时关闭房间声音)。
 */
public class PhoneCallStateModel extends BaseModel implements IPhoneCallStateModel {

    public enum PhoneCallStateEnum {
        IDLE,           // 空闲
        INCOMING_CALL,  // 来电响铃
        DIALING_OUT,    // 去电
        DIALING_IN      // 来电接通
    }

    public interface PhoneCallStateListener {
        void onCallStateChanged(PhoneCallStateEnum state);
    }

    /**
     * Volatile, so the double-checked locking in get() hands other threads a fully built instance.
     */
    private static volatile PhoneCallStateModel instance;

    private PhoneCallStateEnum phoneCallState = PhoneCallStateEnum.IDLE;
    /**
     * Only one listener is kept; setting a new one replaces the old, and null stops notifications.
     */
    private PhoneCallStateListener listener;

    public static PhoneCallStateModel get() {
        if (instance == null) {
            synchronized (PhoneCallStateModel.class) {
                if (instance == null) {
                    instance = new PhoneCallStateModel();
                }
            }
        }
        return instance;
    }

    @Override
    public PhoneCallStateEnum getPhoneCallState() {
        return phoneCallState;
    }

    /**
     * @param state TelephonyManager.EXTRA_STATE_IDLE / EXTRA_STATE_RINGING / EXTRA_STATE_OFFHOOK
     */
    @Override
    public void callStateChanged(String state) {
        // Starts from the current state, so an unknown string, including null, changes nothing and
        // fires no callback.
        PhoneCallStateEnum newState = phoneCallState;
        if (TelephonyManager.EXTRA_STATE_RINGING.equals(state)) {
            newState = PhoneCallStateEnum.INCOMING_CALL;
        } else if (TelephonyManager.EXTRA_STATE_OFFHOOK.equals(state)) {
            // 响铃后摘机是接听来电 (已接通时保持不变), 否则是去电
            newState = phoneCallState == PhoneCallStateEnum.INCOMING_CALL
                    || phoneCallState == PhoneCallStateEnum.DIALING_IN
                    ? PhoneCallStateEnum.DIALING_IN : PhoneCallStateEnum.DIALING_OUT;
        } else if (TelephonyManager.EXTRA_STATE_IDLE.equals(state)) {
            newState = PhoneCallStateEnum.IDLE;
        }
        // Callbacks fire only on real changes. For example, two RINGING broadcasts notify once,
        // and OFFHOOK during DIALING_OUT stays DIALING_OUT without a callback.
        if (newState != phoneCallState) {
            phoneCallState = newState;
            if (listener != null) {
                listener.onCallStateChanged(newState);
            }
        }
    }

    @Override
    public void setCallStateListener(PhoneCallStateListener listener) {
        this.listener = listener;
    }
}
