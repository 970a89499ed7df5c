package download.engine.core;

import android.content.Context;

import downloader.core.task.DownloadManager;

/**
 * Entry of the download engine: init once with a context, then getInstance().setUrl(url) gives a
 * task to configure and start.
 */
public class Downloader {
    private static final Downloader INSTANCE = new Downloader();

    private Downloader() {
    }

    public static void init(Context context) {
        DownloadManager.init(context);
    }

    public static Downloader getInstance() {
        return INSTANCE;
    }

    /**
     * A new, not yet started task for url.
     *
     * @throws IllegalStateException before init
     */
    public DownloadTask setUrl(String url) {
        return new DownloadTask(DownloadManager.getInstance().createTask(url));
    }
}
