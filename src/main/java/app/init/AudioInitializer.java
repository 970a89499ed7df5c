package app.init;

import app.init.config.PathConfig;

import audio.editor.core.config.AudioConfig;
import audio.record.core.config.RecordConfig;

/**
 * Points the recorder and the audio editor at the compose work directory, so the editor finds the
 * voice file the recorder wrote. Runs after CacheInitializer has set PathConfig.cacheDirPath.
 */
public class AudioInitializer {

    public static void init() {
        RecordConfig.recordDir = PathConfig.cacheDirPath;
        AudioConfig.AUDIO_DIR = PathConfig.cacheDirPath;
    }
}
