/*
 * Callbacks for one playback: prepared, position ticks in milliseconds, completion, error,
 * interruption.
 */
package com.priderex.duanhun.audio.player;

/**
 * <p> 语音播放监听。
 */
public interface PlaybackListener {

    void onCompletion();

    void onError(String error);

    void onPlaying(long curPosition);

    void onPrepared();

    void onInterrupt();
}
