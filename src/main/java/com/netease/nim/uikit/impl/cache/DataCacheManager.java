package com.netease.nim.uikit.impl.cache;

import android.os.Handler;
import android.os.Looper;

/**
 * Fills the UIKit's data caches after a login.
 */
public class DataCacheManager {

    /**
     * Builds the caches on the main looper, after the caller's login callback has finished.
     */
    public static void buildDataCacheAsync() {
        new Handler(Looper.getMainLooper()).post(() -> NimUserInfoCache.getInstance().buildCache());
    }
}
