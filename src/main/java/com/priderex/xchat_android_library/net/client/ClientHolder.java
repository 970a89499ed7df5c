/*
 * Builds the HTTP disk cache in a "net" folder under the directory StorageUtils picks, plus a
 * context-bound helper that RetrofitClient uses as its cookie jar.
 */
package com.priderex.xchat_android_library.net.client;

import android.content.Context;

import com.priderex.xchat_android_library.network.client.interceptor.ContextBoundHelper;
import com.priderex.xchat_android_library.net.util.StorageUtils;

import java.io.File;

import okhttp3.Cache;

final class ClientHolder {
    private Cache cache;
    private ContextBoundHelper client;

    ClientHolder(Context context) {
        String cachePath = StorageUtils.getDiskCacheDir(context);
        File cacheFile = new File(cachePath, "net");
        // The size cap is 1024 * 1024 * 100 = 104,857,600 bytes.
        cache = new Cache(cacheFile, 1024 * 1024 * 100);
        client = new ContextBoundHelper(context);
    }

    public Cache getCache() {
        return cache;
    }

    public ContextBoundHelper getClient() {
        return client;
    }

}
