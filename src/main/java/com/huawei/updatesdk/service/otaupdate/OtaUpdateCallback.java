package com.huawei.updatesdk.service.otaupdate;

import android.content.Intent;

/**
 * Desc: Interface class for releasing status
 **/
public interface OtaUpdateCallback {

    void onStart(Intent intent);

    /**
     * Receives each status code passed unchanged to OtaUpdateManager.notifyStatus.
     */
    void onStatus(int status);

    void onResult(Intent intent);
}
