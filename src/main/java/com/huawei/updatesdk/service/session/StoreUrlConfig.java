/*
 * Holds the process-wide store URL, read once from StoreUrlProvider when the class loads.
 * setStorePort may splice a port into it a single time. getEffectiveStoreUrl swaps in the backup
 * URL saved by DeviceSession when backup use is on and one is stored.
 */
package com.huawei.updatesdk.service.session;

import android.text.TextUtils;

/**
 * 应用商店 URL 配置
 */
public class StoreUrlConfig
{
    private static String storeUrl = StoreUrlProvider.getInstance().getStoreUrl();

    private static boolean portApplied = false;

    private static boolean useBackupUrl = false;
    
    public static String getStoreUrl()
    {
        return storeUrl;
    }

    
    public static void setStorePort(int port)
    {
        // Skipped when a port was already applied, when port is 0, or when the URL contains the
        // text 192.
        if (portApplied==false && port!=0 && !storeUrl.contains("192")) {

            portApplied = true;

            // 将端口值插入到 URL 的第一个 "." 之前
            String portString = port + ".";
            // replaceFirst puts the port before the first dot; e.g. port 8 turns host a.b into
            // a8.b.
            storeUrl = storeUrl.replaceFirst("\\.", portString);
        }
    }

    public static void setUseBackupUrl(boolean enable) {
        useBackupUrl = enable;
    }

    public static String getEffectiveStoreUrl() {
        String urlString = storeUrl;

        // The backup URL is used only when enabled and non-empty; otherwise storeUrl is returned.
        if (useBackupUrl) {
            String serverUrls = DeviceSession.getInstance().getStoreBackupUrl();
            if (!TextUtils.isEmpty(serverUrls)) {
                urlString = serverUrls;
            }
        }
        return urlString;
    }

    public static boolean isUseBackupUrl() {
        return useBackupUrl;
    }
}
