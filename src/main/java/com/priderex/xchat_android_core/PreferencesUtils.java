package com.priderex.xchat_android_core;

import android.content.Context;
import android.content.SharedPreferences;

import com.priderex.xchat_android_library.utils.config.BasicConfig;

/**
 * First-run flags: whether the user guide and the QQ login hint are still to be shown.
 */
public class PreferencesUtils {

    private static final String FILE_NAME = "preferences_utils";

    private static SharedPreferences prefs() {
        return BasicConfig.INSTANCE.getAppContext().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static void setFristUser(boolean first) {
        prefs().edit().putBoolean("first_user", first).apply();
    }

    public static void setFristQQ(boolean first) {
        prefs().edit().putBoolean("first_qq", first).apply();
    }
}
