/*
 * Gives the process one shared LruCache of AnimationDrawables keyed by string, created lazily by
 * the holder class the first time getInstance is called and weighed by the bytes of each
 * animation's frame bitmaps.
 */
package com.priderex.xchat_android_core.noble;

import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.LruCache;

public class NobleLruCacheSingle {

    private NobleLruCacheSingle() {
    }

    public static NobleLruCache getInstance() {
        return SingletonHolder.instance;
    }

    private static class SingletonHolder {
        /**
         * sizeOf counts the bitmap bytes of each entry's frames, so this bounds the cache at an
         * eighth of the heap in bytes.
         */
        static int maxSize = (int)(Runtime.getRuntime().maxMemory() / 8.0F);

        /**
         * Example: a 256 MB heap limit gives 33554432 bytes of frame data before the least
         * recently used entries are evicted.
         */
        private static NobleLruCache instance = new NobleLruCache(maxSize);
    }

    static class NobleLruCache extends LruCache<String, AnimationDrawable> {

        public NobleLruCache(int maxSize) {
            super(maxSize);
        }

        @Override
        protected int sizeOf(String key, AnimationDrawable value) {
            int size = 0;
            for (int i = 0; i < value.getNumberOfFrames(); i++) {
                Drawable frame = value.getFrame(i);
                if (frame instanceof BitmapDrawable) {
                    Bitmap bitmap = ((BitmapDrawable) frame).getBitmap();
                    if (bitmap != null) {
                        size += bitmap.getByteCount();
                    }
                }
            }
            // Frames that are not bitmaps add nothing, so an entry without bitmap frames is
            // charged 1 instead of 0.
            return Math.max(size, 1);
        }
    }
}
