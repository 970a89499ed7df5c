/*
 * Wraps one private SharedPreferences file, opened through the app context on every call, behind
 * generic put, get and remove plus typed accessors for a few fixed keys. Writes use apply, so they
 * show at once in memory and reach disk in the background.
 */
package com.priderex.xchat_android_core.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.priderex.xchat_android_library.utils.config.BasicConfig;

/**
 * Key-value settings of the app in one preferences file. get returns the stored value, typed like
 * the default given (String, Integer, Long, Boolean, Float); put stores a value by its type.
 */
public class SharedPreferenceUtils {

    private static final String FILE_NAME = "share_preference_data";
    private static final String KEY_AUDIO_AEC = "enable_audio_aec";
    private static final String KEY_EXCHANGE_RATE = "exchange_rate";
    private static final String KEY_EXCHANGE_GOLD_RATE = "exchange_gold_rate";

    private static SharedPreferences prefs() {
        return BasicConfig.INSTANCE.getAppContext().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    /**
     * The value's runtime type picks the editor call. null removes the key, and any other type is
     * stored as its toString; for example, a Double 1.5 becomes the string "1.5" and must be read
     * back with a String default.
     */
    public static void put(String key, Object value) {
        SharedPreferences.Editor editor = prefs().edit();
        if (value instanceof String) {
            editor.putString(key, (String) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value == null) {
            editor.remove(key);
        } else {
            editor.putString(key, value.toString());
        }
        editor.apply();
    }

    /**
     * The default's type picks the getter, and it must match how the key was stored, because the
     * platform getters throw ClassCastException on a type mismatch. A null or other default
     * returns the raw stored object if the key exists.
     */
    public static Object get(String key, Object defaultValue) {
        SharedPreferences sp = prefs();
        if (defaultValue instanceof String) {
            return sp.getString(key, (String) defaultValue);
        } else if (defaultValue instanceof Integer) {
            return sp.getInt(key, (Integer) defaultValue);
        } else if (defaultValue instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) defaultValue);
        } else if (defaultValue instanceof Float) {
            return sp.getFloat(key, (Float) defaultValue);
        } else if (defaultValue instanceof Long) {
            return sp.getLong(key, (Long) defaultValue);
        }
        return sp.contains(key) ? sp.getAll().get(key) : defaultValue;
    }

    public static void remove(String key) {
        prefs().edit().remove(key).apply();
    }

    /**
     * Acoustic echo cancellation of the voice room, on unless turned off.
     */
    public static boolean isEnableAudioAec() {
        return prefs().getBoolean(KEY_AUDIO_AEC, true);
    }

    public static void enableAudioAec(boolean enable) {
        prefs().edit().putBoolean(KEY_AUDIO_AEC, enable).apply();
    }

    public static double getExchangeRate() {
        // A double is kept as the long with the same bits, since preferences have no double type;
        // when no rate was saved, the default's bits decode back to 0.0.
        return Double.longBitsToDouble(prefs().getLong(KEY_EXCHANGE_RATE, Double.doubleToLongBits(0)));
    }

    public static void setExchangeRate(double rate) {
        prefs().edit().putLong(KEY_EXCHANGE_RATE, Double.doubleToLongBits(rate)).apply();
    }

    /**
     * Uses the same bit encoding, so a reader must decode it with Double.longBitsToDouble.
     */
    public static void setExchangeGoldRate(double rate) {
        prefs().edit().putLong(KEY_EXCHANGE_GOLD_RATE, Double.doubleToLongBits(rate)).apply();
    }
}
