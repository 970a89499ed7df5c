/*
 * Holds the built-in store URL list read by StoreUrlProvider and the ordinal of the ONLINE server
 * type.
 */
package com.huawei.updatesdk.service.session;

public class ServerConstants {
    final static int onlineTypeOrdinal = StoreUrlProvider.ServerType.ONLINE.ordinal();

    final static String storeUrls[] = {
            "http://store.hispace.hicloud.com/hwmarket/api/"
    };

}
