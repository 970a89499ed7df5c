package com.priderex.duanhun.friendcircle.voice;

/**
 * What a screen hears from VoicePlayer about the voice it plays; each callback does what
 * FCErrorHandler does unless the screen handles it.
 */
public interface FCActionListener {

    /** The voice is ready and starts playing. */
    default void onPrepared() {
        FCErrorHandler.onPrepared(this);
    }

    /** The position played so far, in milliseconds, while playing. */
    default void onPlaying(long position) {
        FCErrorHandler.onPlaying(this, position);
    }

    /** The voice played to its end. */
    default void onCompletion() {
    }

    /** The voice was stopped before its end (another voice started, or stop()). */
    default void onInterrupt() {
        FCErrorHandler.onInterrupt(this);
    }

    /** The voice could not be played. */
    default void onError(String message) {
        FCErrorHandler.onError(this, message);
    }

    /** Something else took over the player's screen (a room, a call). */
    default void onOtherAction() {
    }
}
