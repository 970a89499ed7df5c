package downloader.core.task;

import android.content.Context;
import android.os.Handler;

/**
 * Creates download tasks whose listeners run on the main thread of the context given to init.
 */
public class DownloadManager {
    private static DownloadManager instance;

    private final Handler handler;

    private DownloadManager(Context context) {
        handler = new Handler(context.getMainLooper());
    }

    /**
     * Must run before getInstance(); later calls keep the first instance.
     */
    public static synchronized void init(Context context) {
        if (instance == null) {
            instance = new DownloadManager(context.getApplicationContext() != null
                    ? context.getApplicationContext() : context);
        }
    }

    /**
     * @throws IllegalStateException before init
     */
    public static synchronized DownloadManager getInstance() {
        if (instance == null) {
            throw new IllegalStateException("DownloadManager.init(context) has not been called");
        }
        return instance;
    }

    /**
     * A new, not yet started task for url; give it a path before start().
     */
    public DownloadTask createTask(String url) {
        return new DownloadTask(url, handler);
    }
}
