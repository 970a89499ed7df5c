/*
 * Keeps one static LruCache of bitmaps keyed by string, sized in kilobytes, which evicts the least
 * recently used bitmaps once the budget is exceeded.
 */
package com.priderex.xchat_android_core.utils;

import android.graphics.Bitmap;
import android.util.LruCache;

/**
 * Process-wide memory cache of decoded bitmaps, using an eighth of the heap.
 */
public class BitmapLruCacheHelper {

    private static final BitmapLruCacheHelper INSTANCE = new BitmapLruCacheHelper();

    private final LruCache<String, Bitmap> cache;

    private BitmapLruCacheHelper() {
        // The budget and sizeOf must share the same unit (KB); for example, a 256 MB heap gives
        // 262144 / 8 = 32768 KB.
        int maxKb = (int) (Runtime.getRuntime().maxMemory() / 1024 / 8);
        cache = new LruCache<String, Bitmap>(maxKb) {
            @Override
            protected int sizeOf(String key, Bitmap value) {
                return value.getByteCount() / 1024;
            }
        };
    }

    public static BitmapLruCacheHelper getInstance() {
        return INSTANCE;
    }

    public void addBitmapToMemCache(String key, Bitmap bitmap) {
        // An existing key is never replaced, and a null key or bitmap is ignored.
        if (key != null && bitmap != null && cache.get(key) == null) {
            cache.put(key, bitmap);
        }
    }

    public Bitmap getBitmapFromMemCache(String key) {
        return key == null ? null : cache.get(key);
    }
}
