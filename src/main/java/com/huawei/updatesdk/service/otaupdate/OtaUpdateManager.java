/*
 * Relays update progress to a single registered OtaUpdateCallback through a lazily created,
 * process-wide instance. Callers get it with getInstance, register with setListener, then report
 * through notifyStart, notifyStatus and notifyResult.
 */
package com.huawei.updatesdk.service.otaupdate;

import android.content.Intent;

/**
 *  Desc: OtaUpdateManager Manager class for releasing status
 **/
public class OtaUpdateManager {

    private static OtaUpdateManager instance;
    private static final Object LOCK = new Object();
    /**
     * Only one listener is held, so a later setListener call replaces the earlier one.
     */
    private OtaUpdateCallback listener;

    public static OtaUpdateManager getInstance() {
        synchronized (LOCK) {
            if (instance == null) {
                instance = new OtaUpdateManager();
            }
            return instance;
        }
    }

    public void setListener(OtaUpdateCallback listener) {
        this.listener = listener;
    }

    public void notifyStatus(int status) {
        // Events raised while no listener is set are dropped, not queued.
        if (listener != null) {
            listener.onStatus(status);
        }
    }

    /**
     * notify with Result Intent Object
     */
    public void notifyResult(Intent result) {
        if (listener != null) {
            listener.onResult(result);
        }
    }

    /**
     * notify with Start Intent Object
     */
    public void notifyStart(Intent startIntent) {
        if (listener != null) {
            listener.onStart(startIntent);
        }
    }

}
