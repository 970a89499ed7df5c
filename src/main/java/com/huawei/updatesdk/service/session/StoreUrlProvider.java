/*
 * Singleton that serves the store URL from ServerConstants.storeUrls, indexed by the ordinal of a
 * UrlKey constant.
 */
package com.huawei.updatesdk.service.session;

public final class StoreUrlProvider {

    private static final Object lock = new Object();

    private static StoreUrlProvider instance;

    protected enum ServerType{
        ONLINE,
        MIRROR,
        DEVELOPER,
        TEST
    }

    private enum UrlKey{
        STORE_URL
    }


    /**
     * Replaced in the constructor by the built-in list.
     */
    private String[] urls = new String[]{""};

    private StoreUrlProvider(){
            urls = ServerConstants.storeUrls;
    }

    public static StoreUrlProvider getInstance() {
        synchronized (lock) {
            if (instance == null) {
                instance = new StoreUrlProvider();
            }
        }
        return instance;
    }

    public String getStoreUrl(){
        String url = "";
        // Requires exactly one entry per UrlKey constant; the one-element built-in list passes and
        // entry 0 is returned, any other length gives an empty string.
        if (urls.length == UrlKey.values().length){
            url = urls[UrlKey.STORE_URL.ordinal()];
        }
        return url;
    }
}
