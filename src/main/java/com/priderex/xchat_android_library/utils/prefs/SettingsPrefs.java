/*
 * Lazily creates one process-wide BasePrefs over the private "SettingsPrefs" preferences file.
 * getInstance is synchronized, so concurrent first calls build only one instance, and the Context
 * passed on later calls is ignored.
 */
package com.priderex.xchat_android_library.utils.prefs;

import android.content.Context;
import android.content.SharedPreferences;

public class SettingsPrefs extends BasePrefs {
    private static SettingsPrefs instance;

    private SettingsPrefs(SharedPreferences preferences) {
        super(preferences);
    }

    public static synchronized SettingsPrefs getInstance(Context context) {

        if (instance == null) {
            SharedPreferences sharedPreferences = context.getSharedPreferences("SettingsPrefs", Context.MODE_PRIVATE);
            instance = new SettingsPrefs(sharedPreferences);
        }
        return instance;
    }

    /**
     * defValue comes back only when the key is absent; a stored empty string is returned as it is.
     */
    public String getStringOrDefault(String key, String defValue) {
        if (getString(key) != null) {
            return getString(key);
        }
        return defValue;
    }
}
