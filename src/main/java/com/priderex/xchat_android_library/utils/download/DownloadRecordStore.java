/*
 * Tracks download ids in a string map kept in the public cache under "DOWNLOAD_FILE_ID".
 * isDownloaded fills a static in-memory copy from the cache once and then answers from it.
 * removeDownloadRecord reloads the map through the client's callback-based get, drops the id and
 * writes the map back, replacing the shared static copy as it does.
 */
package com.priderex.xchat_android_library.utils.download;

import android.content.Context;

import com.priderex.xchat_android_library.utils.cache.CacheClientFactory;
import com.priderex.xchat_android_library.utils.cache.ValueCallback2;
import com.priderex.xchat_android_library.utils.log.LogUtils;
import com.google.gson.internal.LinkedTreeMap;

public class DownloadRecordStore {

    /**
     * Keys are download ids as decimal strings, e.g. id 42 is stored as "42". The field stays null
     * until a load finds a map, and both methods read and replace it.
     */
    private static LinkedTreeMap<String, String> downloadedIds;

    /**
     * Loads the in-memory map from the cache while it is still null, so ids recorded before this
     * process started are found. It reads on this thread, since the client's get answers only
     * later, on the main thread. Gives false while nothing is cached.
     */
    public static boolean isDownloaded(long id) {
        if (downloadedIds == null) {
            try {
                Object object = CacheClientFactory.getPublicClient().getContent("DOWNLOAD_FILE_ID");
                if (object instanceof LinkedTreeMap) {
                    downloadedIds = (LinkedTreeMap<String, String>) object;
                }
            } catch (Exception e) {
                LogUtils.e("CacheClient", e.toString());
            }
        }
        if (downloadedIds != null) {
            return downloadedIds.containsKey(String.valueOf(id));
        }
        return false;
    }

    public static void removeDownloadRecord(Context context, long id) {
        // A null context skips the cache entirely. Otherwise the context is not used.
        if (context == null) {
            return;
        }
        // The map is reloaded from the cache rather than taken from memory, so the removal is
        // applied to the stored copy.
        CacheClientFactory.getPublicClient().get("DOWNLOAD_FILE_ID", new ValueCallback2() {
            @Override
            public void onResult(Object object) throws Exception {
                try {
                    if (object != null && object instanceof LinkedTreeMap) {
                        downloadedIds = (LinkedTreeMap<String, String>) object;
                    } else {
                        // If nothing is cached, or the value is not a map, an empty map is used,
                        // so the check below finds no id and nothing is written.
                        downloadedIds = new LinkedTreeMap<String, String>();
                    }
                } catch (Exception e) {
                    LogUtils.e("CacheClient", e.toString());
                    downloadedIds = new LinkedTreeMap<String, String>();
                }
                // For id 42, key "42" is removed and the whole map is put back. If the key is
                // absent, the cache is left untouched.
                if (downloadedIds != null && downloadedIds.containsKey(String.valueOf(id))) {
                    downloadedIds.remove(String.valueOf(id));
                    CacheClientFactory.getPublicClient().put("DOWNLOAD_FILE_ID", downloadedIds);
                }
            }
        });
    }
}
