/*
 * Measures and empties the app's internal and external cache directories. The size is summed
 * recursively and formatted in binary units. Clearing deletes files on a new background thread and
 * then posts the callback to the main looper, so the callback runs on the main thread after
 * deletion has finished.
 */
package com.priderex.duanhun.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.util.Locale;

/**
 * The app's cache (internal and external cache dirs): its size for display and clearing it.
 */
public class CacheUtils {

    public interface ClearCallback {
        void onCleared();
    }

    /**
     * Total size of the cache dirs as text ("0K", "12.3K", "4.5M", "1.2G").
     */
    public static String getCacheSize(Context context) {
        // getExternalCacheDir can return null when shared storage is unavailable; dirSize counts
        // that as 0.
        long size = dirSize(context.getCacheDir()) + dirSize(context.getExternalCacheDir());
        return formatSize(size);
    }

    /**
     * Deletes the cache dirs' contents in the background, then calls back on the main thread.
     */
    public static void clearCache(final Context context, final ClearCallback callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                deleteContents(context.getCacheDir());
                deleteContents(context.getExternalCacheDir());
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        // A null callback is allowed, and the cache is cleared anyway.
                        if (callback != null) {
                            callback.onCleared();
                        }
                    }
                });
            }
        }, "CacheUtils").start();
    }

    private static long dirSize(File dir) {
        if (dir == null || !dir.exists()) {
            return 0;
        }
        if (dir.isFile()) {
            return dir.length();
        }
        long size = 0;
        // listFiles returns null on an I/O error, and such a directory adds nothing to the total.
        File[] files = dir.listFiles();
        if (files != null) {
            for (File file : files) {
                size += dirSize(file);
            }
        }
        return size;
    }

    private static void deleteContents(File dir) {
        // The cache directories themselves are kept; only what is inside them is removed.
        if (dir == null || !dir.isDirectory()) {
            return;
        }
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            // Subdirectories are emptied first because File.delete removes only empty directories;
            // its result is ignored.
            if (file.isDirectory()) {
                deleteContents(file);
            }
            file.delete();
        }
    }

    private static String formatSize(long bytes) {
        // 500 bytes gives "0K", 1536 gives "1.5K" and 5242880 gives "5.0M"; Locale.US keeps the
        // decimal separator a dot.
        double kb = bytes / 1024.0;
        if (kb < 1) {
            return "0K";
        }
        if (kb < 1024) {
            return String.format(Locale.US, "%.1fK", kb);
        }
        double mb = kb / 1024;
        if (mb < 1024) {
            return String.format(Locale.US, "%.1fM", mb);
        }
        return String.format(Locale.US, "%.1fG", mb / 1024);
    }
}
