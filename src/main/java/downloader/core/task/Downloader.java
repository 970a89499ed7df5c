package downloader.core.task;

import android.os.Handler;
import android.os.Looper;

/**
 * Creates download tasks whose listeners run on the main thread.
 */
public class Downloader {
    private static final Downloader INSTANCE = new Downloader();

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private Downloader() {
    }

    public static Downloader getInstance() {
        return INSTANCE;
    }

    /**
     * A new, not yet started task for url; give it a path before start().
     */
    public DownloadTask create(String url) {
        return new DownloadTask(url, mainHandler);
    }
}
