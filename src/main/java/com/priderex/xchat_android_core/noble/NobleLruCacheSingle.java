package com.priderex.xchat_android_core.noble;

import android.graphics.drawable.AnimationDrawable;
import android.util.LruCache;

public class NobleLruCacheSingle {

    private NobleLruCacheSingle() {
    }

    public static NobleLruCache getInstance() {
        return SingletonHolder.instance;
    }

    private static class SingletonHolder {
        /**
         * sizeOf is not overridden, so this bounds the entry count: a 256 MB heap gives 33,554,432
         * entries.
         */
        static int maxSize = (int)(Runtime.getRuntime().maxMemory() / 8.0F);

        private static NobleLruCache instance = new NobleLruCache(maxSize);
    }

    static class NobleLruCache extends LruCache<String, AnimationDrawable> {

        public NobleLruCache(int maxSize) {
            super(maxSize);
        }
    }
}
