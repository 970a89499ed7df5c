package com.priderex.duanhun.friendcircle.voice;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;

import audio.record.core.util.AudioRecorder;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

/**
 * Plays back the voice just recorded (raw 16-bit mono PCM at AudioRecorder.SAMPLE_RATE, the
 * recorder's format) so the user can listen before going on.
 */
public class VoiceRecorder {
    private volatile AudioTrack track;
    private Thread playThread;
    private RecorderListener listener;

    public void setListener(RecorderListener listener) {
        this.listener = listener;
    }

    /**
     * Plays the PCM file from its start; nothing when it does not exist.
     */
    public void play(String path) {
        stop();
        File file = new File(path);
        if (!file.exists()) {
            return;
        }
        int minBuffer = AudioTrack.getMinBufferSize(AudioRecorder.SAMPLE_RATE,
                AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT);
        final AudioTrack audioTrack = new AudioTrack(AudioManager.STREAM_MUSIC, AudioRecorder.SAMPLE_RATE,
                AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT, Math.max(minBuffer, 4096),
                AudioTrack.MODE_STREAM);
        track = audioTrack;
        audioTrack.play();
        playThread = new Thread(() -> {
            byte[] buffer = new byte[Math.max(minBuffer, 4096)];
            try (FileInputStream in = new FileInputStream(file)) {
                int read;
                while (track == audioTrack && (read = in.read(buffer)) > 0) {
                    audioTrack.write(buffer, 0, read);
                }
            } catch (IOException | IllegalStateException ignored) {
                // stopped or unreadable: the playback simply ends
            }
            if (track == audioTrack && listener != null) {
                listener.onPlayEnd();
            }
        }, "fc-audition");
        playThread.start();
    }

    public void stop() {
        AudioTrack old = track;
        track = null;
        if (old != null) {
            try {
                old.stop();
            } catch (IllegalStateException ignored) {
                // never started
            }
            old.release();
        }
        playThread = null;
    }

    /**
     * Hears the end of a playback.
     */
    public interface RecorderListener {
        default void onPlayEnd() {
        }
    }
}
