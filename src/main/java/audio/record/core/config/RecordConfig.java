package audio.record.core.config;

/**
 * Directory the recorder writes into, with a trailing separator; set by app.init.AudioInitializer
 * at start-up (null before).
 */
public class RecordConfig {
    public static String recordDir;
}
