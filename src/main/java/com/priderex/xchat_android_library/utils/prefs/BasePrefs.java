/*
 * Stores every value as text in the given SharedPreferences and parses it back on read. putInt and
 * putBoolean write String.valueOf text through putString2, and the getters read that text back,
 * falling back to a default when the key is missing or empty, or when an int cannot be parsed.
 * Subclasses choose which preferences file is passed in.
 */
package com.priderex.xchat_android_library.utils.prefs;

import android.content.SharedPreferences;
import android.text.TextUtils;

import com.priderex.xchat_android_library.utils.log.LogUtils;

public abstract class BasePrefs {


    /**
     * Returns defaultValue for text that is not a decimal int, such as "abc" or "3000000000",
     * which is beyond int range.
     */
    private int parseIntOrDefault(String value, int defaultValue) {
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            LogUtils.warn(this, "xyz failed to parse value for key %s, %s", value, e);
            return defaultValue;
        }
    }

    public void putInt(String key, int value) {
        putString2(key, String.valueOf(value));
    }

    protected final SharedPreferences preferences;

    public BasePrefs(SharedPreferences preferences) {
        this.preferences = preferences;
    }

    public final String getString(String key) {
        return preferences.getString(key, null);
    }

    public boolean getBoolean(String key, boolean defVal) {
        final String value = getString(key);
        if (TextUtils.isEmpty(value)) {
            return defVal;
        } else {
            try {
                // Boolean.parseBoolean does not throw: any text other than "true" in any case,
                // such as "yes", yields false, not defVal.
                return Boolean.parseBoolean(value);
            } catch (Exception e) {
                LogUtils.warn(this, "failed to parse boolean value for key %s, %s", key, e);
                return defVal;
            }
        }
    }

    public int getInt(String key) {
        // -1 comes back both for a missing key and for a stored -1, so callers cannot tell the two
        // apart.
        return getIntOrDefault(key, -1);
    }

    public int getIntOrDefault(String key, int defaultValue) {
        final String value = getString(key);
        if (TextUtils.isEmpty(value)) {
            return defaultValue;
        } else {
            return parseIntOrDefault(value, defaultValue);
        }
    }

    public String getRawString(String key) {
        return getString(key);
    }

    public final void putString2(String key, String putValue) {
        // apply() updates the in-memory map at once and writes to disk in the background, so a
        // following getString already sees the new value.
        preferences.edit().putString(key, putValue).apply();
    }

    public void putBoolean(String key, boolean putValue) {
        putString2(key, String.valueOf(putValue));
    }

    public void saveString(String key, String putValue) {
        putString2(key, putValue);
    }
}
