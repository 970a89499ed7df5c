/*
 * A process-wide player for voice messages, reached through getInstance. play stops any current
 * playback, picks the message's local file or else its url, and creates an SDK AudioPlayer whose
 * completion, interruption and error callbacks all end in finished. finished clears the playing
 * message, the player and the listener, then tells the listener that the message stopped. The
 * listener is also told true when playback starts.
 */
package com.netease.nim.uikit.business.session.audio;

import android.content.Context;
import android.media.AudioManager;
import android.text.TextUtils;

import com.netease.nimlib.sdk.media.player.AudioPlayer;
import com.netease.nimlib.sdk.media.player.OnPlayListener;
import com.netease.nimlib.sdk.msg.attachment.AudioAttachment;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.io.File;

/**
 * Plays voice messages, one at a time: starting one stops the one playing.
 */
public class MessageAudioControl {

    /**
     * Told when the message it started stops playing.
     */
    public interface PlayStateListener {
        void onPlayStateChanged(IMMessage message, boolean playing);
    }

    private static final MessageAudioControl INSTANCE = new MessageAudioControl();

    private AudioPlayer player;
    private IMMessage playingMessage;
    private PlayStateListener listener;

    public static MessageAudioControl getInstance() {
        return INSTANCE;
    }

    private MessageAudioControl() {
    }

    public boolean isPlaying(IMMessage message) {
        // Compares by uuid, so a different IMMessage object for the same message still counts as
        // playing.
        return playingMessage != null && message != null && playingMessage.getUuid().equals(message.getUuid());
    }

    /**
     * Starts the voice message (its local file, else its url); false when it has neither.
     */
    public boolean play(Context context, IMMessage message, PlayStateListener stateListener) {
        // Stopping first notifies the previous message's listener with false before the new
        // message is set up.
        stop();
        // The message must carry an AudioAttachment; any other attachment fails the cast.
        AudioAttachment attachment = (AudioAttachment) message.getAttachment();
        String source = attachment.getPath();
        // A local path is used only if its file still exists; otherwise playback uses the url.
        if (TextUtils.isEmpty(source) || !new File(source).exists()) {
            source = attachment.getUrl();
        }
        if (TextUtils.isEmpty(source)) {
            return false;
        }
        playingMessage = message;
        listener = stateListener;
        player = new AudioPlayer(context.getApplicationContext(), source, new OnPlayListener() {
            @Override
            public void onPrepared() {
            }

            @Override
            public void onCompletion() {
                finished();
            }

            @Override
            public void onInterrupt() {
                finished();
            }

            @Override
            public void onError(String error) {
                finished();
            }

            @Override
            public void onPlaying(long curPosition) {
            }
        });
        player.start(AudioManager.STREAM_MUSIC);
        if (listener != null) {
            listener.onPlayStateChanged(message, true);
        }
        return true;
    }

    /**
     * Stops the message playing, if any.
     */
    public void stop() {
        if (player != null) {
            // The field is cleared and the listener detached before stopping, so the stop is
            // reported by the finished call below rather than through the player's callbacks.
            AudioPlayer p = player;
            player = null;
            p.setOnPlayListener(null);
            p.stop();
            finished();
        }
    }

    private void finished() {
        // The fields are cleared before the callback runs, so a listener that calls play or
        // isPlaying sees no current message.
        IMMessage message = playingMessage;
        PlayStateListener l = listener;
        player = null;
        playingMessage = null;
        listener = null;
        if (l != null && message != null) {
            l.onPlayStateChanged(message, false);
        }
    }
}
