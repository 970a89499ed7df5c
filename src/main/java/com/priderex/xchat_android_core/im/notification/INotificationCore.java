/*
 * Interface for sending NetEase IM custom notifications and switching the listener for incoming
 * ones on or off.
 */
package com.priderex.xchat_android_core.im.notification;

import com.netease.nimlib.sdk.msg.model.CustomNotification;

public interface INotificationCore {
    /**
     * 发送消息
     */
    void sendCustomNotification(CustomNotification customNotification);

   void observeCustomNotification(boolean register);
}
