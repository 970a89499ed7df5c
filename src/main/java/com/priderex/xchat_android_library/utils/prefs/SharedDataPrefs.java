/*
 * Provides one BasePrefs over the "share_data" preferences file using double-checked locking. The
 * volatile field lets the unlocked first check see a fully built instance, and the lock is taken
 * only while the field is still null.
 */
package com.priderex.xchat_android_library.utils.prefs;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedDataPrefs extends BasePrefs {
    private static volatile SharedDataPrefs instance;

    private SharedDataPrefs(SharedPreferences preferences) {
        super(preferences);
    }

    public static SharedDataPrefs getInstance(Context context) {
        if (instance == null) {
            synchronized (SharedDataPrefs.class) {
                if (instance == null) {
                    // The second check inside the lock stops a thread that waited on the lock from
                    // building a second instance.
                    SharedPreferences sharedPreferences = context.getApplicationContext().getSharedPreferences("share_data", Context.MODE_PRIVATE);
                    instance = new SharedDataPrefs(sharedPreferences);
                }
            }
        }
        return instance;
    }
}
