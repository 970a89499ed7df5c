// Stand-in for the NetEase IM SDK (com.netease.nimlib, not served): records a voice clip. No microphone here: the recording is an
// empty file in the cache dir and its length is the time between start and completion.
package com.netease.nimlib.sdk.media.record;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.io.File;
import java.io.IOException;
import java.util.UUID;

public class AudioRecorder {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Context context;
    private final RecordType recordType;
    private final int maxDuration;
    private final IAudioRecordCallback callback;
    private File file;
    private long startedAt;
    private boolean recording;
    private final Runnable reachedMax = new Runnable() {
        @Override
        public void run() {
            if (recording) {
                recording = false;
                callback.onRecordReachedMaxTime(maxDuration);
            }
        }
    };

    /** maxDuration is in seconds. */
    public AudioRecorder(Context context, RecordType recordType, int maxDuration, IAudioRecordCallback callback) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.recordType = recordType != null ? recordType : RecordType.AAC;
        this.maxDuration = maxDuration;
        this.callback = callback;
    }

    public void startRecord() {
        if (recording) {
            return;
        }
        handler.post(callback::onRecordReady);
        File dir = new File(context.getCacheDir(), "nim_audio");
        File out = new File(dir, UUID.randomUUID().toString().replace("-", "") + recordType.getFileSuffix());
        try {
            if (!dir.isDirectory() && !dir.mkdirs() || !out.createNewFile()) {
                throw new IOException("cannot create " + out);
            }
        } catch (IOException e) {
            handler.post(callback::onRecordFail);
            return;
        }
        file = out;
        recording = true;
        startedAt = SystemClock.elapsedRealtime();
        handler.post(() -> callback.onRecordStart(out, recordType));
        if (maxDuration > 0) {
            handler.postDelayed(reachedMax, maxDuration * 1000L);
        }
    }

    public boolean isRecording() {
        return recording;
    }

    public void completeRecord(boolean cancel) {
        if (!recording) {
            return;
        }
        recording = false;
        handler.removeCallbacks(reachedMax);
        finish(!cancel, SystemClock.elapsedRealtime() - startedAt);
    }

    /** Ends a recording stopped at its maximum length; duration is in seconds. */
    public void handleEndRecord(boolean isSuccess, int duration) {
        if (file == null) {
            return;
        }
        recording = false;
        handler.removeCallbacks(reachedMax);
        finish(isSuccess, duration * 1000L);
    }

    public void destroyAudioRecorder() {
        handler.removeCallbacks(reachedMax);
        if (file != null) {
            file.delete();
            file = null;
        }
        recording = false;
    }

    private void finish(boolean success, long durationMs) {
        final File out = file;
        file = null;
        if (out == null) {
            return;
        }
        if (success) {
            handler.post(() -> callback.onRecordSuccess(out, durationMs, recordType));
        } else {
            out.delete();
            handler.post(callback::onRecordCancel);
        }
    }
}
