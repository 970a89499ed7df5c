package com.priderex.xchat_android_library.utils.cache;

import java.io.File;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 缓存客户端生成工厂，根据不同业务目的来获取<br>
 */

public class CacheClientFactory {

    /**
     * <p> 标记缓存来源<br>
     * <p>
     * <ul>
     * <li><b>PRIVATE</b>: 用户独享缓存</li>
     * <li><b>PUBLIC</b>: 公开缓存</li>
     * </ul> </p>
     */
    public enum CacheType {
        /**
         * Private cache type
         */
        PRIVATE,
        /**
         * Public cache type
         */
        PUBLIC
    }

    /**
     * Relative names passed to CacheClient as cacheName. On Android the separator is "/", giving
     * "dataCache/public/".
     */
    private static final String PUBLIC_DIR = "dataCache" + File.separator + "public" + File.separator;

    private static final String PRIVATE_DIR = "dataCache" + File.separator + "private" + File.separator;

    private static Map<CacheType, CacheClient> clients =
            new ConcurrentHashMap<CacheType, CacheClient>();

    /**
     * Get public client
     *
     * @return the public client
     */
    public static synchronized CacheClient getPublicClient() {
        // Created on first use and reused afterwards.
        CacheClient client = clients.get(CacheType.PUBLIC);
        if (client == null) {
            client = new CacheClient(PUBLIC_DIR);
            clients.put(CacheType.PUBLIC, client);
        }

        return client;
    }

    /**
     * Init private tag
     *
     * @param tag the tag string
     */
    public static void initPrivateClient(String tag) {
        // The tag is appended to the private folder, e.g. tag "42" gives "dataCache/private/42".
        String realTag = PRIVATE_DIR + tag;
        CacheClient client = new CacheClient(realTag);
        // Replaces any earlier private client. Code still holding the old instance keeps using the
        // old folder.
        clients.put(CacheType.PRIVATE, client);
    }

    /**
     * Remove private client
     */
    public static void removePrivateClient() {
        // Only drops the map entry. Existing references to the client stay usable.
        clients.remove(CacheType.PRIVATE);
    }
}
