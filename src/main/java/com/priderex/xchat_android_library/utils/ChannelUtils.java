/*
 * Reads the configured channel from BasicConfig and falls back to "official" when it is null or
 * empty.
 */
package com.priderex.xchat_android_library.utils;

import android.text.TextUtils;

import com.priderex.xchat_android_library.utils.config.BasicConfig;

public class ChannelUtils {

    /**
     * 获取渠道名称
     */
    public static String getChannelName() {
        String channelName = BasicConfig.INSTANCE.getChannel();
        return TextUtils.isEmpty(channelName) ? "official" : channelName;
    }
}
