/*
 * Callback contract for core clients that receive custom notifications already parsed into a
 * fastjson JSONObject.
 */
package com.priderex.xchat_android_core.im.notification;

import com.alibaba.fastjson.JSONObject;
import com.priderex.xchat_android_library.coremanager.ICoreClient;

public interface INotificationCoreClient extends ICoreClient {
    String METHOD_ON_RECEIVED_CUSTOM_NOTIFICATION = "onReceivedCustomNotification";

    void onReceivedCustomNotification(JSONObject jsonObject);
}
