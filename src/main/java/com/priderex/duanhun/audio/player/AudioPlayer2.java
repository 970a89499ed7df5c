/*
 * Wraps an Android MediaPlayer for one-shot playback of a single data source, with audio-focus
 * handling and event fan-out to one listener plus an optional list. A handler message 1 starts
 * playback: it builds a fresh player, routes output to the speaker or the earpiece by stream type,
 * requests transient focus and prepares asynchronously. Once prepared, playback starts and a
 * self-reposting message 0 reports the position every interval. Completion, error, interruption
 * and focus loss all go through release, which abandons focus, frees the player and stops the
 * progress ticks before listeners are told.
 */
package com.priderex.duanhun.audio.player;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;

import java.util.List;

public final class AudioPlayer2 {

    private MediaPlayer mediaPlayer;
    private PlaybackListener listener;
    private AudioManager audioManager;
    private List<PlaybackListener> listeners;

    private String dataSource;
    /**
     * Milliseconds between progress ticks, so 500 gives about two onPlaying calls per second.
     */
    private long progressInterval = 500;
    /**
     * The voice-call stream leads startPlayback to turn the speakerphone off, sending sound to the
     * earpiece.
     */
    private int streamType = AudioManager.STREAM_VOICE_CALL;

    /**
     * A no-argument Handler binds to the looper of the constructing thread, so ticks and playback
     * start run on that thread.
     */
    private Handler progressHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Progress tick, which reposts itself; the loop ends only when release removes
                // pending message 0.
                case 0:
                    if (listener != null) {
                        listener.onPlaying(mediaPlayer.getCurrentPosition());
                    }
                    if (listeners != null) {
                        for (PlaybackListener item : listeners) {
                            item.onPlaying(mediaPlayer.getCurrentPosition());
                        }
                    }
                    sendEmptyMessageDelayed(0, progressInterval);
                    break;

                // The only path in this class into startPlayback.
                case 1:
                    startPlayback();
                    break;
            }
        }
    };

    AudioManager.OnAudioFocusChangeListener focusListener = new AudioManager.OnAudioFocusChangeListener() {

        @Override
        public void onAudioFocusChange(int focusChange) {
            switch (focusChange) {
                case AudioManager.AUDIOFOCUS_LOSS:
                    interrupt();
                    break;

                case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                    interrupt();
                    break;

                // Ducking drops the volume to 10% while playing; a later AUDIOFOCUS_GAIN restores
                // it to full.
                case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                    if (isPlaying()) {
                        mediaPlayer.setVolume(0.1f, 0.1f);
                    }
                    break;

                case AudioManager.AUDIOFOCUS_GAIN:
                    if (isPlaying()) {
                        mediaPlayer.setVolume(1.0f, 1.0f);
                    }
                    break;
            }
        }
    };

    public AudioPlayer2(Context context) {
        this(context, null, null);
    }

    /**
     * The context is used only to fetch the AudioManager. A null dataSource surfaces later as a
     * "no datasource" error once playback is started.
     */
    public AudioPlayer2(Context context, String dataSource, PlaybackListener listener) {
        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        this.dataSource = dataSource;
        this.listener = listener;
    }

    /**
     * Focus is abandoned even when there is no player. Nulling the field makes isPlaying false,
     * and removing queued ticks stops the handler from reading the position of a released player.
     */
    private void release() {
        audioManager.abandonAudioFocus(focusListener);
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
            progressHandler.removeMessages(0);
        }
    }

    private void startPlayback() {
        // Each start builds a new player and overwrites the field.
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setLooping(false);
        mediaPlayer.setAudioStreamType(streamType);
        if (streamType == AudioManager.STREAM_MUSIC) {
            audioManager.setSpeakerphoneOn(true);
        } else {
            audioManager.setSpeakerphoneOn(false);
        }
        // Focus is requested as transient on the chosen stream, so losing it triggers
        // focusListener.
        audioManager.requestAudioFocus(focusListener, streamType, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mediaPlayer) {
                // The tick loop is queued before start(), so the first onPlaying arrives on a
                // later handler pass.
                progressHandler.sendEmptyMessage(0);

                // Checks the field rather than the callback argument: if release ran meanwhile the
                // field is null and nothing starts.
                if (AudioPlayer2.this.mediaPlayer != null) {
                    AudioPlayer2.this.mediaPlayer.start();
                }

                if (listener != null) {
                    listener.onPrepared();
                }

                if (listeners != null) {
                    for (PlaybackListener item : listeners) {
                        item.onPrepared();
                    }
                }
            }
        });
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                // Releasing before notifying lets listeners see isPlaying false and start another
                // playback right away.
                AudioPlayer2.this.release();

                if (listener != null) {
                    listener.onCompletion();
                }

                if (listeners != null) {
                    for (PlaybackListener item : listeners) {
                        item.onCompletion();
                    }
                }
            }
        });
        mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
                AudioPlayer2.this.release();

                if (listener != null) {
                    listener.onError(String.format("OnErrorListener what:%d extra:%d", what, extra));
                }

                if (listeners != null) {
                    for (PlaybackListener item : listeners) {
                        item.onError(String.format("OnErrorListener what:%d extra:%d", what, extra));
                    }
                }

                // Returning true marks the error as handled, so MediaPlayer does not also call the
                // completion listener.
                return true;
            }
        });
        try {
            // With no source, the player was already created and focus requested, so both are
            // undone before reporting.
            if (dataSource == null) {
                release();

                if (listener != null) {
                    listener.onError("no datasource");
                }

                if (listeners != null) {
                    for (PlaybackListener item : listeners) {
                        item.onError("no datasource");
                    }
                }
                return;
            }
            this.mediaPlayer.setDataSource(dataSource);
            // Returns at once; playback continues in onPrepared, or in onError if preparation
            // fails.
            this.mediaPlayer.prepareAsync();
        } catch (Exception e) {
            // Exceptions from setDataSource or prepareAsync are reported as "Exception" plus the
            // exception text, after the same release.
            e.printStackTrace();
            release();

            if (listener != null) {
                listener.onError("Exception\n" + e.toString());
            }

            if (listeners != null) {
                for (PlaybackListener item : listeners) {
                    item.onError("Exception\n" + e.toString());
                }
            }
        }
    }

    public boolean isPlaying() {
        // Also false while the player is preparing, since MediaPlayer is not playing yet.
        return mediaPlayer != null && mediaPlayer.isPlaying();
    }

    public void interrupt() {
        // Only notifies when a player exists, so calls after completion, error or an earlier
        // interrupt do nothing.
        if (mediaPlayer != null) {
            release();
            if (listener != null) {
                listener.onInterrupt();
            }

            if (listeners != null) {
                for (PlaybackListener item : listeners) {
                    item.onInterrupt();
                }
            }
        }
    }
}
