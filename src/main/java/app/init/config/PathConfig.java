package app.init.config;

/**
 * These static fields stay null or false until AppInitializer.init has run.
 */
public class PathConfig {
    public static String cacheDirPath;
    public static String errorLogPath;
    public static boolean isBigEndian;
    /**
     * Where chosen background music is downloaded: cacheDirPath + "download", no trailing
     * separator (callers append "/name").
     */
    public static String DOWNLOAD_DIR;
}
