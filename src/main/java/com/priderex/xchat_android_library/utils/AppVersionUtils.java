/*
 * Reads the app's version name through BasicConfig.
 */
package com.priderex.xchat_android_library.utils;

import android.content.Context;

import com.priderex.xchat_android_library.utils.config.BasicConfig;

public class AppVersionUtils {

    public static String getVersionName(Context context) {
        return BasicConfig.getLocalVersionName(context);
    }
}
