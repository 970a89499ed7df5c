/*
 * Guards reads from an Android Intent that may be null. The static factory stores the intent, and
 * each reader first checks hasIntent and returns a fallback when it is absent. The int, boolean,
 * bundle and string readers also catch any exception from the read, log it, and return the
 * fallback. Fallbacks are the caller's default for int and boolean, null for bundles and an empty
 * string for action and string.
 */
package com.huawei.updatesdk.sdk.service.secure;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import logging.common.sdk.support.core.log.util.base.Logger2;

/**
 * Wraps an {@link Intent} so that reading extras never throws; failures are logged and a default is returned.
 */
public final class SecureIntent {

    /**
     * May be null; every accessor except getIntent checks it through hasIntent before use.
     */
    private Intent intent;

    private SecureIntent(Intent data) {
        this.intent = data;
    }

    public static SecureIntent wrap(Intent data) {
        return new SecureIntent(data);
    }

    public boolean hasIntent() {
        return null != intent;
    }

    public int getInt(String key, int defaultValue) {
        if (!hasIntent()) {
            return defaultValue;
        }

        try {
            return intent.getIntExtra(key, defaultValue);
        } catch (Exception e) {
            Log.e("SecureIntent", "getIntExtra exception!");
        }
        return defaultValue;
    }

    public Bundle getExtras() {
        return hasIntent() ? intent.getExtras() : null;
    }

    public Bundle getBundle(String key) {
        if (!hasIntent()) {
            return null;
        }

        try {
            return intent.getBundleExtra(key);
        } catch (Exception e) {
            Logger2.e("SecureIntent", "getBundleExtra exception!");
        }

        return null;
    }

    public String getAction() {
        if (!hasIntent()) {
            return "";
        }
        String ret = intent.getAction();
        // A null action becomes an empty string, so this method never returns null.
        return ret != null ? ret : "";
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        if (!hasIntent()) {
            return defaultValue;
        }

        try {
            return intent.getBooleanExtra(key, defaultValue);
        } catch (Exception e) {
            Log.e("SecureIntent", "getBooleanExtra exception!");
        }
        return defaultValue;
    }

    public String getString(String key) {
        if (!hasIntent()) {
            return "";
        }

        try {
            // A missing key gives null from getStringExtra, which is returned as is; only a thrown
            // exception yields the empty string.
            return intent.getStringExtra(key);
        } catch (Exception e) {
            Log.e("SecureIntent", "getStringExtra exception!");
        }
        return "";
    }

    public Intent getIntent() {
        return intent;
    }
}
