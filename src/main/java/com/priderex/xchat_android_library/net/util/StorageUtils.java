/*
 * Chooses the directory for disk caches, using the app's external cache in preference to the
 * internal one.
 */
package com.priderex.xchat_android_library.net.util;

import android.content.Context;
import android.os.Environment;

import java.io.File;

public class StorageUtils {
    public static boolean isExternalStorageMounted() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }
    public static String getDiskCacheDir(Context context) {
        String cachePath;
        File internalCache = context.getCacheDir();
        File externalCache = context.getExternalCacheDir();
        // The external cache is used only when it exists and external storage is mounted; in every
        // other case the internal cache path is returned.
        if (externalCache == null) {
            cachePath = internalCache.getAbsolutePath();
        } else {
            cachePath = isExternalStorageMounted() ? externalCache.getAbsolutePath() : internalCache.getAbsolutePath();
        }

        return cachePath;
    }

}
