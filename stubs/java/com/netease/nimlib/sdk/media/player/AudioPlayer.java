// Stand-in for the NetEase IM SDK (com.netease.nimlib, not served): plays a voice clip. No sound here: start() reports
// prepared, playing and completion on the main thread; stop() while playing reports an interrupt.
package com.netease.nimlib.sdk.media.player;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.File;

public class AudioPlayer {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private String filePath;
    private OnPlayListener listener;
    private boolean playing;
    private int session;

    public AudioPlayer(Context context) {
        this(context, null, null);
    }

    public AudioPlayer(Context context, String filePath, OnPlayListener listener) {
        this.filePath = filePath;
        this.listener = listener;
    }

    public void setDataSource(String filePath) {
        this.filePath = filePath;
    }

    public void setOnPlayListener(OnPlayListener listener) {
        this.listener = listener;
    }

    public OnPlayListener getOnPlayListener() {
        return listener;
    }

    public boolean isPlaying() {
        return playing;
    }

    /**
     * Always 0 in this stub; the SDK player reports the length of the loaded clip.
     */
    public long getDuration() {
        return 0;
    }

    /**
     * Likewise 0 here, where the SDK reports how far playback has got.
     */
    public long getCurrentPosition() {
        return 0;
    }

    public void start(int audioStreamType) {
        if (playing) {
            stop();
        }
        final int mine = ++session;
        final String path = filePath;
        if (path == null || path.isEmpty()
                || (!path.contains("://") && !new File(path).exists())) {
            handler.post(() -> {
                if (listener != null) {
                    listener.onError("no such audio: " + path);
                }
            });
            return;
        }
        playing = true;
        handler.post(() -> {
            if (mine != session || listener == null) {
                return;
            }
            listener.onPrepared();
            listener.onPlaying(0);
        });
        handler.post(() -> {
            if (mine != session || !playing) {
                return;
            }
            playing = false;
            if (listener != null) {
                listener.onCompletion();
            }
        });
    }

    public void stop() {
        session++;
        if (playing) {
            playing = false;
            OnPlayListener l = listener;
            handler.post(() -> {
                if (l != null) {
                    l.onInterrupt();
                }
            });
        }
    }
}
