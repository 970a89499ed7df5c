/*
 * Runs startup steps in order: native byte order into PathConfig, then cache paths, then audio
 * setup, so the PathConfig paths are set before audio initializes. Because init is synchronized,
 * concurrent calls run one at a time.
 */
package app.init;

import android.app.Application;

import app.init.config.PathConfig;

import java.nio.ByteOrder;

public class AppInitializer {
    public static synchronized void init(Application app) {

        detectEndianness();

        CacheInitializer.initCachePaths(app);
        AudioInitializer.init();
    }

    public static void detectEndianness() {
        if (ByteOrder.nativeOrder() == ByteOrder.BIG_ENDIAN) {
            PathConfig.isBigEndian = true;
        } else {
            PathConfig.isBigEndian = false;
        }
    }
}
