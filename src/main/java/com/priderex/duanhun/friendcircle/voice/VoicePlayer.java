/*
 * Holds one static MediaPlayer and the state around it: the data source, the current listener, the
 * listener of the voice now playing, and whether it is prepared. play releases any previous
 * player, telling its listener it was interrupted, then prepares the new one asynchronously.
 * Callbacks from a player that has since been replaced are ignored by comparing it with the
 * current one. While playing, a Runnable on the main-thread Handler reports the position every 200
 * ms and stops rescheduling itself once the player is paused, stopped or gone.
 */
package com.priderex.duanhun.friendcircle.voice;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.tencent.mars.xlog.Log;

/**
 * The one player of the voice works screens: a voice (a URL or a local file) set with
 * setUrl / setDataSource / setPath, played, paused, resumed, sought and stopped, and reported to
 * the listener (FCActionListener): prepared, position every 200 ms, completion, interruption,
 * errors. Starting a new voice interrupts the one playing.
 */
public final class VoicePlayer {
    private static final String TAG = "VoicePlayer";
    private static final long TICK_MILLIS = 200;

    private static final Handler handler = new Handler(Looper.getMainLooper());
    private static MediaPlayer player;
    private static String dataSource;
    /**
     * The listener for callbacks from now on. It can change while a voice plays; prepared,
     * completion, error and tick callbacks go to whichever listener is set at that moment.
     */
    private static FCActionListener listener;
    /**
     * The listener captured when the current voice started. Only this one is told of interruption,
     * so the screen that started a voice is the one informed when that voice is replaced.
     */
    private static FCActionListener playingListener;
    /**
     * False between prepareAsync and onPrepared; pause, resume and seekTo do nothing to the player
     * in that window.
     */
    private static boolean prepared;

    private static final Runnable tick = new Runnable() {
        @Override
        public void run() {
            // The tick ends itself once the player is paused or gone, and pause and release also
            // remove it.
            if (player != null && prepared && player.isPlaying()) {
                if (listener != null) {
                    listener.onPlaying(player.getCurrentPosition());
                }
                handler.postDelayed(this, TICK_MILLIS);
            }
        }
    };

    private VoicePlayer() {
    }

    public static void setDataSource(String source) {
        dataSource = source;
    }

    public static void setUrl(String url) {
        setDataSource(url);
    }

    public static void setPath(String path) {
        setDataSource(path);
    }

    public static void setListener(FCActionListener actionListener) {
        listener = actionListener;
    }

    /**
     * Plays the voice set last from its start.
     */
    public static void play() {
        if (TextUtils.isEmpty(dataSource)) {
            if (listener != null) {
                listener.onError("没有可播放的声音");
            }
            return;
        }
        // Releasing first, with interrupt set, tells the previous voice's listener before the new
        // listener is captured as playingListener.
        release(true);
        MediaPlayer mediaPlayer = new MediaPlayer();
        player = mediaPlayer;
        playingListener = listener;
        prepared = false;
        try {
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setDataSource(dataSource);
            mediaPlayer.setOnPreparedListener(mp -> {
                // A callback from a player that a newer play() has replaced is ignored. For
                // example, if A and then B are played quickly, a late prepare of A does not start
                // A or report to the listener.
                if (mp != player) {
                    return;
                }
                prepared = true;
                mp.start();
                if (listener != null) {
                    listener.onPrepared();
                }
                // Removing before posting keeps a single tick scheduled.
                handler.removeCallbacks(tick);
                handler.post(tick);
            });
            mediaPlayer.setOnCompletionListener(mp -> {
                if (mp != player) {
                    return;
                }
                handler.removeCallbacks(tick);
                if (listener != null) {
                    listener.onCompletion();
                }
            });
            // Returning true marks the error as handled, so MediaPlayer does not also call the
            // completion listener.
            mediaPlayer.setOnErrorListener((mp, what, extra) -> {
                if (mp == player) {
                    Log.e(TAG, "play error what=" + what + " extra=" + extra);
                    // release(false), so the listener gets onError only, not onInterrupt as well.
                    release(false);
                    if (listener != null) {
                        listener.onError("播放出错(" + what + ")");
                    }
                }
                return true;
            });
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            Log.e(TAG, "play failed: " + e.getMessage());
            release(false);
            if (listener != null) {
                listener.onError(e.getMessage());
            }
        }
    }

    public static void pause() {
        if (player != null && prepared && player.isPlaying()) {
            player.pause();
            handler.removeCallbacks(tick);
        }
    }

    public static void resume() {
        // Resuming while the voice is still preparing does nothing; with no player at all, the
        // last data source is played from its start.
        if (player != null && prepared && !player.isPlaying()) {
            player.start();
            handler.removeCallbacks(tick);
            handler.post(tick);
        } else if (player == null) {
            play();
        }
    }

    public static void seekTo(int position) {
        if (player != null && prepared) {
            player.seekTo(position);
        }
    }

    public static boolean isPlaying() {
        // A player that is still preparing counts as playing.
        return player != null && (!prepared || player.isPlaying());
    }

    /**
     * Stops the voice; a listener still hearing it is told it was interrupted.
     */
    public static void stop() {
        release(true);
    }

    /**
     * Clears all state before stopping the old player, so late callbacks from it fail the mp ==
     * player check. stop() throws IllegalStateException on a player that was never started; that
     * is ignored, and release() still runs.
     */
    private static void release(boolean interrupt) {
        handler.removeCallbacks(tick);
        MediaPlayer old = player;
        FCActionListener oldListener = playingListener;
        player = null;
        playingListener = null;
        prepared = false;
        if (old == null) {
            return;
        }
        try {
            old.stop();
        } catch (IllegalStateException ignored) {
            // not started yet
        }
        old.release();
        // Only release(true), from play() and stop(), reports interruption; the error paths
        // release with false.
        if (interrupt && oldListener != null) {
            oldListener.onInterrupt();
        }
    }
}
