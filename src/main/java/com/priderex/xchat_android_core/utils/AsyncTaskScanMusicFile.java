/*
 * Runs a MediaStore audio query off the main thread and turns each music row into a
 * LocalMusicInfo, reusing the caller's entry when it already has that path, in title order. Each
 * row pushes a percent to publishProgress and its path to a queue. onProgressUpdate, running on
 * the main thread, takes one path per update and passes both to the callback along with the
 * constructor's type. onComplete then receives the whole list.
 */
package com.priderex.xchat_android_core.utils;

import android.content.Context;
import android.database.Cursor;
import android.os.AsyncTask;
import android.provider.MediaStore;

import com.google.gson.Gson;
import com.priderex.xchat_android_core.player.bean.LocalMusicInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * Scans the device's music (MediaStore) in the background and reports each file found and then
 * the whole list. Songs already known (same file path in the list given) keep their entry.
 */
public class AsyncTaskScanMusicFile extends AsyncTask<Context, Integer, List<LocalMusicInfo>> {

    public interface ScanMediaCallback {
        void onProgress(int progress, String filename, int type);

        void onComplete(List<LocalMusicInfo> musicInfos);
    }

    private final Context context;
    private final int type;
    private final ScanMediaCallback callback;
    private final List<LocalMusicInfo> knownInfos;
    /**
     * Hands paths from the worker thread to the main thread. The queue is concurrent because both
     * threads touch it, and it rejects nulls, so a null path is queued as an empty string and
     * turned back into null when polled.
     */
    private final Queue<String> pendingFiles = new ConcurrentLinkedQueue<>();

    public AsyncTaskScanMusicFile(Context context, int type, ScanMediaCallback callback, List<LocalMusicInfo> knownInfos) {
        // Keeps the application context, so the task holds no reference to an Activity while it
        // runs.
        this.context = context.getApplicationContext();
        this.type = type;
        this.callback = callback;
        this.knownInfos = knownInfos;
    }

    @Override
    protected List<LocalMusicInfo> doInBackground(Context... contexts) {
        // A non-null context passed to execute takes precedence; otherwise the constructor's
        // application context is used.
        Context ctx = contexts != null && contexts.length > 0 && contexts[0] != null ? contexts[0] : context;
        List<LocalMusicInfo> result = new ArrayList<>();
        String[] projection = {
                MediaStore.Audio.Media._ID,
                MediaStore.Audio.Media.TITLE,
                MediaStore.Audio.Media.ALBUM,
                MediaStore.Audio.Media.ARTIST,
                MediaStore.Audio.Media.DATA,
                MediaStore.Audio.Media.DURATION,
                MediaStore.Audio.Media.SIZE,
                MediaStore.Audio.Media.YEAR
        };
        Gson gson = new Gson();
        // Selects only rows flagged as music, sorted by title; try-with-resources closes the
        // cursor even when an error or a cancel ends the loop early.
        try (Cursor cursor = ctx.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, projection,
                MediaStore.Audio.Media.IS_MUSIC + " != 0", null, MediaStore.Audio.Media.TITLE)) {
            if (cursor == null) {
                return result;
            }
            int total = cursor.getCount();
            int index = 0;
            while (cursor.moveToNext() && !isCancelled()) {
                // Column indexes 0 to 7 follow the projection's order, so reordering the
                // projection breaks every getString and getLong call below.
                String path = cursor.getString(4);
                // A known entry is reused as is, without refreshing its fields from the row;
                // entries of knownInfos whose path no longer appears are left out of the result.
                LocalMusicInfo info = findKnown(path);
                if (info == null) {
                    info = new LocalMusicInfo();
                    info.setLocalId(cursor.getLong(0));
                    info.setSongName(cursor.getString(1));
                    info.setAlbumName(cursor.getString(2));
                    String artist = cursor.getString(3);
                    // Artists are stored as a JSON array: one name gives a one-element array, and
                    // a null artist gives [].
                    info.setArtistNamesJson(gson.toJson(artist == null ? Collections.<String>emptyList()
                            : Collections.singletonList(artist)));
                    info.setLocalUri(path);
                    info.setDuration(cursor.getLong(5));
                    info.setFileSize(cursor.getLong(6));
                    info.setYear(cursor.getString(7));
                }
                result.add(info);
                index++;
                pendingFiles.add(path == null ? "" : path);
                // The percent of rows done, by integer division; for example, row 3 of 8 gives 300
                // / 8 = 37.
                publishProgress(total == 0 ? 100 : index * 100 / total);
            }
        } catch (RuntimeException e) {
            // No permission to read the media store or no external storage: nothing is found.
        }
        return result;
    }

    private LocalMusicInfo findKnown(String path) {
        if (knownInfos == null || path == null) {
            return null;
        }
        for (LocalMusicInfo info : knownInfos) {
            if (path.equals(info.getLocalUri())) {
                return info;
            }
        }
        return null;
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        String polled = pendingFiles.poll();
        String currentFile = polled == null || polled.isEmpty() ? null : polled;
        if (callback != null && values != null && values.length > 0) {
            callback.onProgress(values[0], currentFile, type);
        }
    }

    @Override
    protected void onPostExecute(List<LocalMusicInfo> musicInfos) {
        if (callback != null) {
            callback.onComplete(musicInfos);
        }
    }
}
