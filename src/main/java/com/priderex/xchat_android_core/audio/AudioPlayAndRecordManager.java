/*
 * Holds one shared player and one recorder from the IM SDK, each built on first request and reused
 * afterwards. Callers first fetch the player or recorder with a listener or callback, then drive
 * it through play and stopPlay or startRecord and stopRecord; those calls do nothing while the
 * object has not been built. release tears both down, so the next get call builds fresh ones.
 */
package com.priderex.xchat_android_core.audio;

import android.content.Context;
import android.media.AudioManager;

import com.priderex.xchat_android_library.utils.config.BasicConfig;
import com.netease.nimlib.sdk.media.player.AudioPlayer;
import com.netease.nimlib.sdk.media.player.OnPlayListener;
import com.netease.nimlib.sdk.media.record.AudioRecorder;
import com.netease.nimlib.sdk.media.record.IAudioRecordCallback;
import com.netease.nimlib.sdk.media.record.RecordType;

/**
 * <p> 声音介绍的录音与播放: 同一时间只有一个播放器和一个录音器。 </p>
 */
public class AudioPlayAndRecordManager {

    /**
     * 录音最长 60 秒。
     */
    private static final int MAX_RECORD_SECONDS = 60;

    /**
     * volatile so that the double-checked lock in getInstance hands other threads a fully
     * constructed instance.
     */
    private static volatile AudioPlayAndRecordManager instance;

    private AudioPlayer audioPlayer;
    private AudioRecorder audioRecorder;

    public static AudioPlayAndRecordManager getInstance() {
        if (instance == null) {
            synchronized (AudioPlayAndRecordManager.class) {
                if (instance == null) {
                    instance = new AudioPlayAndRecordManager();
                }
            }
        }
        return instance;
    }

    private AudioPlayAndRecordManager() {
    }

    /**
     * 取播放器 (没有时新建), 设置要播放的文件与监听。
     */
    public AudioPlayer getAudioPlayer(String filePath, OnPlayListener listener) {
        if (audioPlayer == null) {
            // Built on the application context, not a caller's, so the shared player keeps no
            // screen's context alive.
            audioPlayer = new AudioPlayer(BasicConfig.INSTANCE.getAppContext(), filePath, listener);
        } else {
            // A null path keeps the previous data source; the listener is always replaced, so only
            // the latest caller hears playback events.
            if (filePath != null) {
                audioPlayer.setDataSource(filePath);
            }
            audioPlayer.setOnPlayListener(listener);
        }
        return audioPlayer;
    }

    /**
     * 取录音器 (没有时新建), 录 aac。
     */
    public AudioRecorder getAudioRecorder(Context context, IAudioRecordCallback callback) {
        // The context and callback matter only on the first call; later calls return the existing
        // recorder with its original callback until release clears it.
        if (audioRecorder == null) {
            audioRecorder = new AudioRecorder(context, RecordType.AAC, MAX_RECORD_SECONDS, callback);
        }
        return audioRecorder;
    }

    public void startRecord() {
        if (audioRecorder != null) {
            audioRecorder.startRecord();
        }
    }

    /**
     * 结束录音; cancel 为 true 时丢弃录到的内容。
     */
    public void stopRecord(boolean cancel) {
        if (audioRecorder != null) {
            audioRecorder.completeRecord(cancel);
        }
    }

    public void play() {
        if (audioPlayer != null) {
            audioPlayer.start(AudioManager.STREAM_MUSIC);
        }
    }

    public void stopPlay() {
        // Stops only a player that is playing; an idle or missing player is left as it is.
        if (audioPlayer != null && audioPlayer.isPlaying()) {
            audioPlayer.stop();
        }
    }

    public boolean isPlaying() {
        return audioPlayer != null && audioPlayer.isPlaying();
    }

    /**
     * 停止播放与录音, 丢掉播放器和录音器。
     */
    public void release() {
        stopPlay();
        // The old caller's listener is detached before the player is dropped, so the next
        // getAudioPlayer builds a new player with a new listener.
        if (audioPlayer != null) {
            audioPlayer.setOnPlayListener(null);
            audioPlayer = null;
        }
        // The recorder is destroyed, not just dropped, and the field cleared, so the next
        // getAudioRecorder builds a new recorder with the new callback.
        if (audioRecorder != null) {
            audioRecorder.destroyAudioRecorder();
            audioRecorder = null;
        }
    }
}
