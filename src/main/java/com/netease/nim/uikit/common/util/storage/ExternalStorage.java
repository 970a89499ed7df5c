package com.netease.nim.uikit.common.util.storage;

import android.os.Environment;

/**
 * State of the external storage.
 */
public class ExternalStorage {

    private static final ExternalStorage INSTANCE = new ExternalStorage();

    public static ExternalStorage getInstance() {
        return INSTANCE;
    }

    private ExternalStorage() {
    }

    /**
     * True when the external storage is mounted for reading and writing.
     */
    public boolean checkStorageValid() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }
}
