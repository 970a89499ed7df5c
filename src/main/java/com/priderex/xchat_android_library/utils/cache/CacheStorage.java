package com.priderex.xchat_android_library.utils.cache;

import com.priderex.xchat_android_library.utils.config.BasicConfig;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * Disk store of one cache client: one file per key under the app's cache dir / cacheName, on a
 * DiskLruCache (which drops a packet older than its header's expiry when read).
 */
public class CacheStorage {

    private static final long MAX_SIZE = 16L * 1024 * 1024;

    private final String cacheName;
    private DiskLruCache diskCache;

    public CacheStorage(String cacheName) {
        this.cacheName = cacheName;
    }

    private synchronized DiskLruCache cache() throws CacheException {
        if (diskCache == null) {
            File dir = new File(BasicConfig.INSTANCE.getAppContext().getCacheDir(), cacheName);
            diskCache = DiskLruCache.open(dir, MAX_SIZE);
            if (diskCache == null) {
                throw new CacheException(cacheName, "Cache dir not usable: " + dir);
            }
        }
        return diskCache;
    }

    public String get(String key) throws CacheException {
        String value;
        try {
            value = cache().get(key);
        } catch (FileNotFoundException e) {
            throw new NoSuchKeyException(key, "No cache for key", e);
        } catch (IOException e) {
            throw new CacheException(key, "Read failed", e);
        }
        if (value == null) {
            throw new NoSuchKeyException(key, "Cache expired");
        }
        return value;
    }

    /**
     * The expiry travels in the stored packet's header; it is taken here for the interface.
     */
    public void put(String key, String value, long expired) {
        try {
            cache().put(key, value);
        } catch (CacheException ignored) {
        }
    }

    public void remove(String key) {
        try {
            cache().remove(key);
        } catch (CacheException ignored) {
        }
    }
}
