package downloader.core.task;

import android.os.Handler;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Downloads one URL to a file path. The bytes go to "path.tmp" first and are renamed to the path
 * when complete, so the path only ever holds a whole file. pause() stops the transfer and keeps
 * the partial file; a later start() resumes it with an HTTP Range request. The finish listeners
 * run on the creator's main thread once the file is complete.
 */
public class DownloadTask {
    private static final String TAG = "DownloadTask";
    private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(3);

    public interface FinishListener {
        void onFinish(DownloadTask task);
    }

    private final String url;
    private final Handler handler;
    private final List<FinishListener> listeners = new CopyOnWriteArrayList<>();
    private volatile String path;
    private volatile boolean paused;
    private boolean running;

    DownloadTask(String url, Handler handler) {
        this.url = url;
        this.handler = handler;
    }

    public DownloadTask setPath(String path) {
        this.path = path;
        return this;
    }

    public String getPath() {
        return path;
    }

    public DownloadTask addFinishListener(FinishListener listener) {
        if (listener != null) {
            listeners.add(listener);
        }
        return this;
    }

    /**
     * Replaces the finish listeners with this one.
     */
    public DownloadTask setListener(FinishListener listener) {
        listeners.clear();
        return addFinishListener(listener);
    }

    /**
     * Starts (or resumes) the download; while it is still running, it only takes back a pause.
     */
    public synchronized void start() {
        paused = false;
        if (running) {
            return;
        }
        running = true;
        EXECUTOR.execute(this::run);
    }

    /**
     * Stops the transfer after the current block; the partial file is kept for start().
     */
    public void pause() {
        paused = true;
    }

    private void run() {
        boolean complete = false;
        try {
            complete = download();
        } catch (IOException | RuntimeException e) {
            Log.e(TAG, "download failed: " + url, e);
        } finally {
            synchronized (this) {
                running = false;
            }
        }
        if (complete) {
            handler.post(() -> {
                for (FinishListener listener : listeners) {
                    listener.onFinish(this);
                }
            });
        }
    }

    private boolean download() throws IOException {
        File target = new File(path);
        File temp = new File(path + ".tmp");
        File dir = target.getParentFile();
        if (dir != null && !dir.exists()) {
            dir.mkdirs();
        }
        long have = temp.isFile() ? temp.length() : 0;
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        try {
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(20000);
            conn.setInstanceFollowRedirects(true);
            if (have > 0) {
                conn.setRequestProperty("Range", "bytes=" + have + "-");
            }
            int code = conn.getResponseCode();
            boolean append;
            if (code == HttpURLConnection.HTTP_PARTIAL && have > 0) {
                append = true;
            } else if (code == HttpURLConnection.HTTP_OK) {
                append = false;
            } else if (code == 416 && have > 0) {
                // the partial file already holds every byte
                return finish(temp, target);
            } else {
                throw new IOException("HTTP " + code + " for " + url);
            }
            try (InputStream in = conn.getInputStream();
                 OutputStream out = new FileOutputStream(temp, append)) {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                    if (paused) {
                        return false;
                    }
                }
            }
            return finish(temp, target);
        } finally {
            conn.disconnect();
        }
    }

    private static boolean finish(File temp, File target) throws IOException {
        if (target.exists() && !target.delete()) {
            throw new IOException("cannot replace " + target);
        }
        if (!temp.renameTo(target)) {
            throw new IOException("cannot rename " + temp + " to " + target);
        }
        return true;
    }
}
