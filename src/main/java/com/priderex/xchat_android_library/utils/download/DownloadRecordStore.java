package com.priderex.xchat_android_library.utils.download;

import android.content.Context;

import com.priderex.xchat_android_library.utils.cache.CacheClient;
import com.priderex.xchat_android_library.utils.cache.CacheClientFactory;
import com.priderex.xchat_android_library.utils.cache.CacheStorage;
import com.priderex.xchat_android_library.utils.cache.ValueCallback2;
import com.priderex.xchat_android_library.utils.json.JsonUtils;
import com.priderex.xchat_android_library.utils.log.LogUtils;
import com.google.gson.internal.LinkedTreeMap;

import java.io.File;

/**
 * Tracks download ids as string keys in a map cached under "DOWNLOAD_FILE_ID".
 */
public class DownloadRecordStore {

    /**
     * Folder of CacheClientFactory's public client. isDownloaded reads it directly, since the
     * client hands back a value only later, on the main thread.
     */
    private static final String CACHE_DIR = "dataCache" + File.separator + "public" + File.separator;

    private static LinkedTreeMap<String, String> downloadedIds;

    /**
     * Loads the in-memory map from the cache while it is still null, so ids recorded before this
     * process started are found. Gives false while nothing is cached.
     */
    public static boolean isDownloaded(long id) {
        if (downloadedIds == null) {
            try {
                Object object = JsonUtils.fromJson(new CacheStorage(CACHE_DIR).get("DOWNLOAD_FILE_ID"), CacheClient.CachePacket.class).getContent();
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
        // A null context returns without touching the cache or the in-memory map.
        if (context == null) {
            return;
        }
        // The in-memory map is replaced with the cached value. It becomes an empty map when that
        // value is missing or not a LinkedTreeMap.
        CacheClientFactory.getPublicClient().get("DOWNLOAD_FILE_ID", new ValueCallback2() {
            @Override
            public void onResult(Object object) throws Exception {
                try {
                    if (object != null && object instanceof LinkedTreeMap) {
                        downloadedIds = (LinkedTreeMap<String, String>) object;
                    } else {
                        downloadedIds = new LinkedTreeMap<String, String>();
                    }
                } catch (Exception e) {
                    LogUtils.e("CacheClient", e.toString());
                    downloadedIds = new LinkedTreeMap<String, String>();
                }
                // Writes back only when the id was present, so unknown ids cause no cache write.
                if (downloadedIds != null && downloadedIds.containsKey(String.valueOf(id))) {
                    downloadedIds.remove(String.valueOf(id));
                    CacheClientFactory.getPublicClient().put("DOWNLOAD_FILE_ID", downloadedIds);
                }
            }
        });
    }
}
