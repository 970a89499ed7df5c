package audio.editor.core.config;

/**
 * Working directory of the audio editor, with a trailing separator; set by
 * app.init.AudioInitializer at start-up (null before).
 */
public class AudioConfig {
    public static String AUDIO_DIR;
}
