/*
 * Keeps a single app-wide AudioPlayer2, built on the application context, behind a lazily created
 * instance. The static helpers let any caller check whether that shared player is sounding, or cut
 * it off, without holding a reference to it.
 */
package com.priderex.duanhun.audio.manager;

import com.priderex.duanhun.audio.player.AudioPlayer2;
import com.priderex.duanhun.utils.Logger2;
import com.priderex.xchat_android_library.utils.config.BasicConfig;

/**
 * 语音播放管理
 */
public class AudioPlayerManager {

    /**
     * The one player every caller shares, created only once in the private constructor.
     */
    private AudioPlayer2 audioPlayer;

    private AudioPlayerManager() {
        audioPlayer = new AudioPlayer2(BasicConfig.INSTANCE.getAppContext());
    }

    public static AudioPlayerManager getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * Holder idiom: the JVM initialises this class on the first getInstance call and runs class
     * initialisation once.
     */
    private static class InstanceHolder {
        private static AudioPlayerManager instance = new AudioPlayerManager();
    }

    public static boolean isPlaying() {
        return AudioPlayerManager.getInstance().audioPlayer.isPlaying();
    }

    public static void stop() {
        Logger2.d("---------stop------");
        AudioPlayerManager.getInstance().audioPlayer.interrupt();
    }
}
