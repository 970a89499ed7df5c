/*
 * Gives one ObjectPrefs over the private "share_data" preferences file, created on the first
 * synchronized getInstance call. SharedDataPrefs opens the same file name, so its string values
 * and the typed or hex-encoded values written here share one key space.
 */
package com.priderex.xchat_android_library.utils.prefs;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedDataObjectPrefs extends ObjectPrefs {
    private static SharedDataObjectPrefs instance;

    private SharedDataObjectPrefs(SharedPreferences preferences) {
        super(preferences);
    }

    public static synchronized SharedDataObjectPrefs getInstance(Context context) {
        if (instance == null) {
            SharedPreferences sharedPreferences = context.getSharedPreferences("share_data", Context.MODE_PRIVATE);
            instance = new SharedDataObjectPrefs(sharedPreferences);
        }
        return instance;
    }
}
