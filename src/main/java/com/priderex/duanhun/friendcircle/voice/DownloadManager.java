/*
 * A single shared downloader. download posts the start callback, then streams the URL's body with
 * one OkHttpClient into dir/fileName on a new thread named fc-download. Every listener callback
 * goes through a main-looper Handler, so listeners run on the UI thread in the order posted:
 * start, any progress, then either success or failure. Each call starts its own thread; calls are
 * neither queued nor deduplicated.
 */
package com.priderex.duanhun.friendcircle.voice;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Downloads a file (a background music) into a folder, on a background thread, telling the
 * listener on the main thread: started, progress, the saved file, or failure.
 */
public class DownloadManager {
    private static final DownloadManager INSTANCE = new DownloadManager();

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final OkHttpClient client = new OkHttpClient();

    public static DownloadManager getInstance() {
        return INSTANCE;
    }

    public void download(String url, String dir, String fileName, DownloadListener listener) {
        // Posted rather than called directly, so even a call made on the main thread runs
        // onDownloadStart only after download returns.
        mainHandler.post(listener::onDownloadStart);
        new Thread(() -> {
            File target = new File(dir, fileName);
            try {
                File parent = target.getParentFile();
                // Creates missing folders; if that fails, opening the file below throws and the
                // failure path runs.
                if (parent != null && !parent.exists()) {
                    parent.mkdirs();
                }
                Request request = new Request.Builder().url(url).build();
                try (Response response = client.newCall(request).execute()) {
                    ResponseBody body = response.body();
                    // A non-success status or a missing body becomes an exception, so the same
                    // catch reports the failure.
                    if (!response.isSuccessful() || body == null) {
                        throw new java.io.IOException("HTTP " + response.code());
                    }
                    // contentLength is -1 when the server sends no length, and no progress is
                    // reported then.
                    long total = body.contentLength();
                    long done = 0;
                    try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(target)) {
                        byte[] buffer = new byte[8192];
                        int read;
                        while ((read = in.read(buffer)) != -1) {
                            out.write(buffer, 0, read);
                            done += read;
                            if (total > 0) {
                                // A fraction from 0 to 1; for example, 8192 of 32768 bytes gives
                                // 0.25. One callback is posted per buffer read.
                                final float progress = done / (float) total;
                                mainHandler.post(() -> listener.onDownloadProgress(progress, total));
                            }
                        }
                    }
                }
                // Reached only after both try-with-resources blocks have closed the file and the
                // response.
                mainHandler.post(() -> listener.onDownloadSuccess(target));
            } catch (Exception e) {
                // Any failure, including a broken stream, deletes the target file before the
                // listener is told.
                target.delete();
                mainHandler.post(listener::onDownloadFailed);
            }
        }, "fc-download").start();
    }

    public interface DownloadListener {
        default void onDownloadStart() {
        }

        void onDownloadProgress(float progress, long total);

        void onDownloadSuccess(File file);

        void onDownloadFailed();
    }
}
