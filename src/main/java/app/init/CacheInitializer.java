/*
 * Derives the cache, error-log and download paths from the app cache directory and stores them in
 * PathConfig. It then creates both directories if they are missing.
 */
package app.init;

import android.app.Application;

import app.init.config.PathConfig;

import java.io.File;

public class CacheInitializer {

    public static void initCachePaths(Application context) {
        PathConfig.cacheDirPath = context.getCacheDir() + "/ComposeAudio/";
        PathConfig.errorLogPath = PathConfig.cacheDirPath + "error.txt";

        ensureDirectory(PathConfig.cacheDirPath);
        PathConfig.DOWNLOAD_DIR = PathConfig.cacheDirPath + "download";
        ensureDirectory(PathConfig.DOWNLOAD_DIR);
    }

    /**
     * Missing parent directories are created too, and an existing directory is left as it is.
     */
    private static void ensureDirectory(String path) {
        File dir = new File(path);

        if (!dir.exists()) {
            dir.mkdirs();
        }
    }
}
