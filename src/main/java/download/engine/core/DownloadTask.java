package download.engine.core;

/**
 * One download of Downloader: a URL to a file path, with a callback once the file is complete
 * (on the main thread). pause() keeps the partial file and start() resumes it.
 */
public class DownloadTask {

    public interface Callback {
        void onComplete(DownloadTask task);
    }

    private final downloader.core.task.DownloadTask task;

    DownloadTask(downloader.core.task.DownloadTask task) {
        this.task = task;
    }

    public DownloadTask setPath(String path) {
        task.setPath(path);
        return this;
    }

    public String getPath() {
        return task.getPath();
    }

    public DownloadTask setCallback(Callback callback) {
        task.setListener(callback == null ? null : t -> callback.onComplete(this));
        return this;
    }

    public void start() {
        task.start();
    }

    public void pause() {
        task.pause();
    }
}
