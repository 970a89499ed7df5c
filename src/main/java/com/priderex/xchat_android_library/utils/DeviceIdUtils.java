/*
 * Returns the platform Android id when it can be read and is not empty. Otherwise it returns a
 * random id that is kept in private preferences, so the same id comes back on later calls.
 */
package com.priderex.xchat_android_library.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.text.TextUtils;

import java.util.UUID;

/**
 * A stable id of this installation: the Android id, else a random id kept in preferences.
 */
public class DeviceIdUtils {

    private static final String PREFS = "device_id_prefs";
    private static final String KEY = "device_id";

    public static String getDeviceId(Context context) {
        String androidId = null;
        // Any failure reading the Android id is swallowed, and the preference-based id is used in
        // its place.
        try {
            androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        } catch (Exception ignored) {
        }
        if (!TextUtils.isEmpty(androidId)) {
            return androidId;
        }
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String id = prefs.getString(KEY, null);
        if (TextUtils.isEmpty(id)) {
            // The fallback is a random UUID with its dashes removed, 32 hex characters. apply
            // writes it in the background, while this call returns the new value at once.
            id = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString(KEY, id).apply();
        }
        return id;
    }
}
