package com.priderex.xchat_android_library.utils.file;

import android.content.Context;

import java.io.File;

public class FileHelper {

    /**
     * A file of that name in the app's external cache dir (internal when there is none).
     */
    public static File getCacheFile(Context context, String fileName) {
        File dir = context.getExternalCacheDir();
        if (dir == null) {
            dir = context.getCacheDir();
        }
        return new File(dir, fileName);
    }
}
